/*
 * Exercises the two ways to add a family, by typing a box number in SeekActivity or scanning its
 * QR code in WeChatCaptureActivity, both ending in SelectFamilyActivity, where an elder of that
 * group is picked. Each test gets its own freshly seeded stub server because binding changes
 * server state. Every screen is built from the intent the previous one started, as the platform
 * would chain them. Answers arrive on other threads, so assertions follow TestSupport.waitUntil
 * rather than the click.
 */
package com.mellevan.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.application.PrefsStore;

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

/** Add a family by its set-top box number or by its QR code. */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyTest {

    /**
     * Per-test server from startOwnServer, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class); // keeps the signalling poll off
        server = TestSupport.startOwnServer();     // these tests bind groups
        // Comes after startOwnServer so the session is made on the server this test talks to.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks be taken again
        // Stopped after the looper is drained, so no queued work is left aimed at a server that
        // has gone.
        server.stop();
    }

    /** The next screen the activity starts, once the answer it waits for has arrived. */
    private static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent, because captured locals must be
        // effectively final; since getNextStartedActivity consumes the intent, it has to be kept
        // at the moment it is seen.
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static SeekActivity openSeek() throws Exception {
        // Tapping the account field on AddAccountActivity opens SeekActivity and finishes the add
        // screen; the seek screen is then built from the very intent that was started.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.et_account_account).performClick();
        Intent intent = next(add);
        assertEquals(SeekActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(add.isFinishing());
        return Robolectric.buildActivity(SeekActivity.class, intent).setup().get();
    }

    private static SelectFamilyActivity openSelectFamily(Intent intent) throws Exception {
        final SelectFamilyActivity select = Robolectric.buildActivity(SelectFamilyActivity.class, intent).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.lv_selectfamily);
        // Waits until the group's elders have loaded and every row is laid out as a child, so rows
        // can be read by child index; this holds only while the whole list fits on screen.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return select;
    }

    private static String rowName(ListView list, int position) {
        // The child index stands for the position only because the first visible row is position 0
        // and all rows are laid out.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_item_name)).getText().toString();
    }

    @Test
    public void searchNumberPickElderTicksRowAndCloses() throws Exception {
        SeekActivity seek = openSeek();
        ((EditText) seek.findViewById(R.id.et_seek_account)).setText(" 10003 ");
        View row = seek.findViewById(R.id.ll_seek_seek);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("10003", ((TextView) seek.findViewById(R.id.tv_seek_text)).getText().toString());
        row.performClick();
        Intent intent = next(seek);
        assertEquals(SelectFamilyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10003", intent.getStringExtra("groupid"));
        // The group's name comes from the server's answer to the search, not from the typed text.
        assertEquals("赵家机顶盒", intent.getStringExtra("name"));

        final SelectFamilyActivity select = openSelectFamily(intent);
        assertEquals("赵家机顶盒", ((TextView) select.findViewById(R.id.tv_selectfamily_name)).getText().toString());
        ListView list = (ListView) select.findViewById(R.id.lv_selectfamily);
        assertEquals("赵长林", rowName(list, 0));
        assertEquals("孙玉珍", rowName(list, 1));
        // Position 1 and id 1 pick the second elder of the group.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The picker finishes once the server accepts the pick.
        TestSupport.waitUntil(() -> select.isFinishing());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_item_check)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_item_check)).isChecked());
        // The ticked row recycled for another elder shows that elder unticked.
        View recycled = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("赵长林", ((TextView) recycled.findViewById(R.id.tv_item_name)).getText().toString());
        assertFalse(((CheckBox) recycled.findViewById(R.id.cb_item_check)).isChecked());
    }

    @Test
    public void unknownNumberAlreadyAddedElderAndAddNewElder() throws Exception {
        final SeekActivity seek = openSeek();
        EditText field = (EditText) seek.findViewById(R.id.et_seek_account);
        field.setText("99999");
        seek.findViewById(R.id.ll_seek_seek).performClick();
        // A number the server doesn't know gives this toast and leaves the search screen open.
        TestSupport.waitUntil(() -> "编号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(seek.isFinishing());
        field.setText("");
        // Clearing the field hides the result row again; INVISIBLE still keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, seek.findViewById(R.id.ll_seek_seek).getVisibility());

        // Built directly rather than through the search, for group 10001, whose first elder the
        // seeded data treats as already added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFamilyActivity.class);
        intent.putExtra("groupid", "10001");
        intent.putExtra("name", "王家机顶盒");
        final SelectFamilyActivity select = openSelectFamily(intent);
        ListView list = (ListView) select.findViewById(R.id.lv_selectfamily);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.waitUntil(() -> "该家人已添加".equals(ShadowToast.getTextOfLatestToast()));
        // A refused pick only toasts; the picker stays open for another choice.
        assertFalse(select.isFinishing());

        // The toolbar's right button leads to WriteInformationActivity for a new elder of the same
        // group and finishes the picker.
        select.findViewById(R.id.btn_tollbar_right).performClick();
        Intent write = shadowOf(select).getNextStartedActivity();
        assertEquals(WriteInformationActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("10001", write.getStringExtra("groupid"));
        assertTrue(select.isFinishing());

        // A refused group search (stale token): the loading dialog goes and the server's message shows.
        PrefsStore.putString("token", "stale");
        // A second picker built from the same intent searches again, this time with the stale
        // token.
        Robolectric.buildActivity(SelectFamilyActivity.class, intent).setup();
        TestSupport.waitUntil(() -> "token失效".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the picker's loading dialog, which must be dismissed once the
        // refusal arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Renders a 300x300 QR code into an ARGB bitmap, black for set modules and white
        // elsewhere, so that decodeFrame gets an image as a camera frame would supply it.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, matching the stride passed
                // to setPixels below.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }

    @Test
    public void scannedCodeOpensSelectFamilyUnknownCodeResumesScanning() throws Exception {
        // Granted before the screen opens, so the code button starts the scanner directly instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.ll_addaccount_code).performClick();
        Intent scan = next(add);
        assertEquals(WeChatCaptureActivity.class.getName(), scan.getComponent().getClassName());
        final WeChatCaptureActivity capture = Robolectric.buildActivity(WeChatCaptureActivity.class, scan).setup().get();

        // True means a code was read and handed on; after an unknown number's toast the scanner
        // keeps scanning and the screen stays open.
        assertTrue(capture.decodeFrame(qrCode("99999")));
        TestSupport.waitUntil(() -> "编号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(capture.isScanning());
        assertFalse(capture.isFinishing());

        // Whitespace and the newline around the scanned text are trimmed, as with a typed number.
        assertTrue(capture.decodeFrame(qrCode(" 10003\n")));
        // While the lookup is pending, the same code in front of the camera is not decoded again.
        assertFalse(capture.decodeFrame(qrCode(" 10003\n")));
        Intent intent = next(capture);
        assertEquals(SelectFamilyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10003", intent.getStringExtra("groupid"));
        assertEquals("赵家机顶盒", intent.getStringExtra("name"));
        // A known code opens the picker with the group's id and name and closes the scanner.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void withoutCameraPermissionAsksFirst() throws Exception {
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.ll_addaccount_code).performClick();
        // Without a grant, the click asks for CAMERA; Robolectric records the request as a started
        // activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivity().getAction());
        // Results are delivered by hand with request code 1: a denial only shows a toast and
        // starts nothing, and a later grant opens the scanner.
        add.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开摄像头权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        add.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WeChatCaptureActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
