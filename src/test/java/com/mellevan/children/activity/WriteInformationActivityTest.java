/*
 * Fills the add-elder form for group 10001 and sends it to a test server started for each test.
 * The checks cover ID card validation, the sex and age the screen shows, the refusal to save until
 * the required fields are set, and the server's refusal of a duplicate. fill and enterCard repeat
 * the user's steps: the name, a sex from the picker, then the card typed and focus moved away,
 * since the card is checked when it loses focus. age derives the expected age from today's date so
 * the assertion stays right as time passes.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** An elder's information, checked and sent with /friend/addElder. */
@RunWith(RobolectricTestRunner.class)
public class WriteInformationActivityTest {

    // 18 digits with a right check digit, born 1952-01-15
    private static final String CARD = "440301195201150038";

    /**
     * Started in setUp and stopped in tearDown, so elders added in one test never meet another
     * test's identical add.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        server = TestSupport.startOwnServer(); // adds elders
        TestSupport.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks be taken again
        server.stop();
    }

    private static WriteInformationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteInformationActivity.class);
        intent.putExtra("groupid", "10001");
        // setup runs the full lifecycle, and the group id is the only extra the screen gets.
        return Robolectric.buildActivity(WriteInformationActivity.class, intent).setup().get();
    }

    /** Types the card and leaves the field, as a tap elsewhere does. */
    private static void enterCard(WriteInformationActivity screen, String card) {
        EditText field = (EditText) screen.findViewById(R.id.et_writetinformation_card);
        field.requestFocus();
        field.setText(card);
        // Moving focus to the phone field is what triggers the card check, which then shows the
        // age row or the invalid-card toast.
        screen.findViewById(R.id.et_writeinformation_phone).requestFocus();
    }

    private static void fill(WriteInformationActivity screen, String card) {
        ((EditText) screen.findViewById(R.id.et_writeinformation_name)).setText("赵长林");
        screen.findViewById(R.id.rl_writeinformation_sex).performClick();
        // Option 1 of the first column is the second sex entry, which filledFormIsSentAndCloses
        // then reads back from the sex text.
        OptionsPickerView.getLastShown().select(1, 0, 0);
        // Idled so the picked sex is applied before the card is entered.
        shadowOf(Looper.getMainLooper()).idle();
        enterCard(screen, card);
    }

    /**
     * Counts whole years since the birth date and takes one off when today is before the birthday
     * this year. For a birth on 15 January, on the 14th of January the result is one lower than on
     * the 15th. Calendar.MONTH counts from 0, hence the +1 before comparing it with the 1-based
     * month.
     */
    private static int age(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) + 1 < month
                || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    @Test
    public void filledFormIsSentAndCloses() throws Exception {
        final WriteInformationActivity screen = open();
        fill(screen, CARD);
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_writeinformation_sex)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_writeinformation_age).getVisibility());
        // The age is derived from the card's birth digits, not typed, and is compared with the
        // same calculation done here.
        assertEquals(String.valueOf(age(1952, 1, 15)),
                ((TextView) screen.findViewById(R.id.tv_writeinformation_age)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_writeinformation_phone)).setText("13900139000");
        screen.findViewById(R.id.btn_writeinformation_save).performClick();
        // Finishing is the sign that the server accepted the add, and it is polled for because the
        // answer comes in asynchronously.
        TestSupport.waitUntil(() -> screen.isFinishing());
    }

    @Test
    public void saveWaitsForRequiredFieldsAndAValidCard() throws Exception {
        WriteInformationActivity screen = open();
        View save = screen.findViewById(R.id.btn_writeinformation_save);
        ((EditText) screen.findViewById(R.id.et_writeinformation_name)).setText("赵长林");
        enterCard(screen, CARD);
        save.performClick(); // no sex yet: nothing happens
        shadowOf(Looper.getMainLooper()).idle();
        // A missing sex blocks the save silently, with no toast, unlike an invalid card.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // a wrong check digit, a day that does not exist, a birth in the future, 17 digits
        for (String bad : new String[]{"440301195201150031", "110105195202300016", "110105209912310010",
                "44030119520115003"}) {
            // Reset so that each bad card must raise its own toast rather than pass on the
            // previous one's.
            ShadowToast.reset();
            enterCard(screen, bad);
            // The card is passed as the assertion message, so a failure names the case.
            assertEquals(bad, "身份证不合法", ShadowToast.getTextOfLatestToast());
            // An invalid card also hides the age row that the valid card entered earlier had
            // shown.
            assertEquals(View.GONE, screen.findViewById(R.id.rl_writeinformation_age).getVisibility());
        }
        enterCard(screen, "11010519491231002x"); // a check character X, in lower case
        // A lower-case x is accepted as the check character, so the check ignores its case.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_writeinformation_age).getVisibility());
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        final WriteInformationActivity first = open();
        fill(first, CARD);
        first.findViewById(R.id.btn_writeinformation_save).performClick();
        // The first add must finish, and the looper must be idled, before the second screen opens,
        // so the server already holds the elder.
        TestSupport.waitUntil(() -> first.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        final WriteInformationActivity again = open(); // the same card in the same group
        fill(again, CARD);
        again.findViewById(R.id.btn_writeinformation_save).performClick();
        // The refusal comes in asynchronously, so the test polls until a dialog exists and is
        // showing before it reads the message.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该老人已添加", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refusal leaves the screen open with the form as entered.
        assertFalse(again.isFinishing());
    }
}
