/*
 * Tests the health record editor opened from the health data screen's toolbar: prefilled values,
 * the blood type picker, the unit labels, validation and saving. Each test logs in first.
 * openEditor follows the real path: it opens the health data screen, taps its toolbar button and
 * builds the editor from the captured start-for-result intent. The editor's result is then handed
 * back to that health data screen to check what it shows. A second health data screen is opened
 * afterwards to check what the server kept.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Editing an elder's health file from the health data screen. */
@RunWith(RobolectricTestRunner.class)
public class EditRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
    }

    /** Opens the editor as the health data screen's toolbar button does, and waits for the prefill. */
    private static EditRecordActivity openEditor(String elderId, HealthDataActivity[] from) throws Exception {
        // The array is an out-parameter, so callers get the health data screen back as well as the
        // editor and can later feed it the editor's result.
        from[0] = HealthDataActivityTest.open(elderId);
        from[0].findViewById(R.id.btn_tollbar_right).performClick();
        ShadowActivity.IntentForResult next = shadowOf(from[0]).getNextStartedActivityForResult();
        final EditRecordActivity editor = Robolectric.buildActivity(EditRecordActivity.class, next.intent).setup().get();
        // The fields are filled from a network reply; a non-empty height field marks the prefill
        // as done.
        TestSupport.waitUntil(() -> field(editor, R.id.et_editrecord_stature).length() > 0);
        return editor;
    }

    private static String field(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String unitsShown(Activity a) {
        // One character per unit label, in the order blood, height, weight, waistline, with "1"
        // for visible; "0110" means the blood and waistline units are hidden.
        String s = "";
        for (int id : new int[]{R.id.tv_editrecord_blood, R.id.tv_editrecord_stature, R.id.tv_editrecord_weight,
                R.id.tv_editrecord_waistline}) {
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return s;
    }

    /** A tap: the views' click listeners take one tap a frame. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void prefillsPicksBloodTypeSavesAndShowsTheResultOnHealthData() throws Exception {
        HealthDataActivity[] data = new HealthDataActivity[1];
        final EditRecordActivity editor = openEditor("20004", data);
        // Prefilled as blood type AB, height 158, weight 55.5 and waistline 80.0 for this elder,
        // with all four unit labels visible.
        assertEquals("AB 158 55.5 80.0", field(editor, R.id.et_editrecord_blood) + " " + field(editor, R.id.et_editrecord_stature)
                + " " + field(editor, R.id.et_editrecord_weight) + " " + field(editor, R.id.et_editrecord_waistline));
        assertEquals("1111", unitsShown(editor));

        click(editor, R.id.ll_edit_record_blood);
        OptionsPickerView picker = OptionsPickerView.getLastShown();
        assertEquals("[A, B, AB, O, 其他]", picker.getColumnTexts(1).toString());
        // Option index 3 in the blood type list [A, B, AB, O, 其他] picks O.
        picker.select(3, 0, 0);
        ((TextView) editor.findViewById(R.id.et_editrecord_weight)).setText("57");
        click(editor, R.id.btn_tollbar_right);
        TestSupport.waitUntil(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result intent is kept to hand back to the health data screen, standing in for the
        // framework's delivery of activity results.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();

        shadowOf(data[0]).receiveResult(shadowOf(data[0]).peekNextStartedActivity(), Activity.RESULT_OK, result);
        // The result shows the weight as typed ("57"), while the copy read back from the server
        // below shows it as "57.0".
        assertEquals("血型:  O型 身高:  158(cm) 体重:  57(kg) 腰围:  80.0(cm)",
                HealthDataActivityTest.text(data[0], R.id.tv_healthdata_blood) + " "
                        + HealthDataActivityTest.text(data[0], R.id.tv_healthdata_stature) + " "
                        + HealthDataActivityTest.text(data[0], R.id.tv_healthdata_weight) + " "
                        + HealthDataActivityTest.text(data[0], R.id.tv_healthdata_waistline));
        // stored on the server: a new health data screen reads it back
        HealthDataActivity again = HealthDataActivityTest.open("20004");
        assertEquals("血型:  O型 体重:  57.0(kg)", HealthDataActivityTest.text(again, R.id.tv_healthdata_blood) + " "
                + HealthDataActivityTest.text(again, R.id.tv_healthdata_weight));
    }

    @Test
    public void refusesAnEmptyFieldHidesUnitsOfEmptyOrOtherAndShowsNoneForZero() throws Exception {
        HealthDataActivity[] data = new HealthDataActivity[1];
        EditRecordActivity editor = openEditor("20003", data);
        click(editor, R.id.ll_edit_record_blood);
        // Option 4 is the "other" type, which hides the blood unit; a waistline of only a space
        // hides its unit too, giving "0110".
        OptionsPickerView.getLastShown().select(4, 0, 0);
        ((TextView) editor.findViewById(R.id.et_editrecord_waistline)).setText(" ");
        assertEquals("其他 0110", field(editor, R.id.et_editrecord_blood) + " " + unitsShown(editor));
        click(editor, R.id.btn_tollbar_right);
        // A field holding only whitespace counts as empty: the save is refused with a toast and
        // the editor stays open.
        assertEquals("数据不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((TextView) editor.findViewById(R.id.et_editrecord_waistline)).setText("0");
        ((TextView) editor.findViewById(R.id.et_editrecord_weight)).setText("0");
        click(editor, R.id.btn_tollbar_right);
        TestSupport.waitUntil(editor::isFinishing);
        shadowOf(data[0]).receiveResult(shadowOf(data[0]).peekNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(editor).getResultIntent());
        assertEquals("血型:  其他", HealthDataActivityTest.text(data[0], R.id.tv_healthdata_blood));
        // read back from the server: 其他 without 型, 无 for 0, the three chronic diseases
        HealthDataActivity again = HealthDataActivityTest.open("20003");
        assertEquals("血型:  其他 体重:  无 腰围:  无 冠心病 高血压 慢性支气管炎 ", HealthDataActivityTest.text(again, R.id.tv_healthdata_blood)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_weight)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_waistline)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_disease1)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_disease2)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_disease3)
                + " " + HealthDataActivityTest.text(again, R.id.tv_healthdata_disease4));
    }

    @Test
    public void staleSessionOnSaveOpensLogin() throws Exception {
        // Started directly with an elder id, without going through the health data screen, so only
        // the editor's own network calls are in play.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditRecordActivity.class).putExtra("elderid", "20002");
        final EditRecordActivity editor = Robolectric.buildActivity(EditRecordActivity.class, start).setup().get();
        TestSupport.waitUntil(() -> field(editor, R.id.et_editrecord_stature).length() > 0);
        TestSupport.login(); // logged in again elsewhere: the screen's token is stale
        click(editor, R.id.btn_tollbar_right);
        // The login screen is started from a reply that arrives later, so the test polls for any
        // started activity before checking which one it is.
        TestSupport.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
