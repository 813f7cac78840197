/*
 * Opens the relation screen for a family the way the family-detail screen does and checks what it
 * shows, what the picker sets and what save sends, against the shared stub server after signing
 * in. The first test changes the group's relation on the server and writes the seeded one back;
 * the second checks that an empty relation is refused before anything is sent.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.RequestSigner;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's relation to the device holder of a family, shown, picked and saved. */
@RunWith(RobolectricTestRunner.class)
public class RelationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        TestSupport.login();
    }

    /**
     * Taps the relation entry of the family-detail screen, checks the intent targets
     * RelationActivity and builds it from that same intent so the group id comes through.
     */
    private static RelationActivity open(String groupId) {
        Intent intent = TestSupport.openFromFamilyDetail(groupId, R.id.family_detail_relation);
        assertEquals(RelationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RelationActivity.class, intent).setup().get();
    }

    /**
     * Reads the group's relation with the same signed request the app uses, to check what a save
     * stored on the server.
     */
    private static String relationOnServer(String groupId) {
        HashMap<String, String> map = TestSupport.session("/member/getRelation");
        map.put("groupid", groupId);
        return ApiClient.getInstance().getApiService().getRelation(RequestSigner.signParams(map))
                .toBlocking().first().getData().getRelation();
    }

    @Test
    public void showsRelationAndSavesPickedOne() throws Exception {
        RelationActivity activity = open("10002");
        final TextView value = (TextView) activity.findViewById(R.id.tv_relation_relation);
        // Group 10002 is seeded with 外孙; the field fills only after the server answers, hence the
        // wait.
        TestSupport.waitUntil(() -> "外孙".equals(value.getText().toString()));
        assertEquals("您与设备(户主)的关系,当前关系为外孙",
                ((TextView) activity.findViewById(R.id.tv_relation)).getText().toString());

        activity.findViewById(R.id.ll_relation).performClick();
        // The fourth option of the first column is 女儿, which the picker writes straight into the
        // value field.
        OptionsPickerView.getLastShown().select(3, 0, 0);
        assertEquals("女儿", value.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the tap debouncer takes one turn of the looper
        activity.findViewById(R.id.btn_tollbar_right).performClick();
        // The success toast is awaited so the save has been answered before the server value is
        // read back.
        TestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女儿", relationOnServer("10002"));

        // put the seed back for the other tests sharing the stub server
        HashMap<String, String> map = TestSupport.session("/member/changeRelation");
        map.put("groupid", "10002");
        map.put("relation", "外孙");
        ApiClient.getInstance().getApiService().changeRelation(RequestSigner.signParams(map)).toBlocking().first();
    }

    @Test
    public void noRelationShowsPromptAndSaveRefusesIt() throws Exception {
        // Group 10003 has no relation, so the header says 暂无关系 and the value field shows only its
        // hint.
        RelationActivity activity = open("10003");
        final TextView header = (TextView) activity.findViewById(R.id.tv_relation);
        TestSupport.waitUntil(() -> header.getText().toString().contains("暂无关系"));
        TextView value = (TextView) activity.findViewById(R.id.tv_relation_relation);
        assertEquals("选择与机主的关系", value.getHint().toString());
        assertEquals("", value.getText().toString());

        activity.findViewById(R.id.btn_tollbar_right).performClick();
        // The refusal is a toast shown at once, with no wait, and the server value is still empty
        // afterwards, so nothing was saved.
        assertEquals("关系不能为空,请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", relationOnServer("10003"));
    }
}
