/*
 * Exercises the account screen against a test server started for each test. It covers loading the
 * user detail, the area picker, saving edits, an avatar from the gallery or the camera cropped to
 * a square and uploaded, and the paths for failure, late answers, a stale token and leaving
 * unsaved. openFromMain opens the screen through MainActivity and waits for the detail to load.
 * Results from other screens go back through receiveResult with the intent the screen started.
 * serverDetail reads the stored user from the server to prove what a save sent.
 */
package com.mellevan.children.activity.left;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;
import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.application.PrefsStore;
import com.mellevan.children.model.AccountData;
import com.mellevan.children.network.ApiClient;
import com.mellevan.children.util.AssetTextReader;
import com.mellevan.children.util.RequestSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My account — detail, area picker, save, avatar from gallery or camera, crop, upload. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Started per test, so a save in one test cannot change the detail that another test reads.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp(LoginActivity.class); // keeps the signalling poll off
        server = TestSupport.startOwnServer();     // saving changes the user
        TestSupport.login();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks be taken again
        server.stop();
    }

    private static AccountActivity openFromMain() throws Exception {
        // Opening through MainActivity also checks that its account button starts this screen for
        // a result, and the intent it started is reused to build the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_account).performClick();
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), next.intent.getComponent().getClassName());
        final AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, next.intent).setup().get();
        // A non-empty phone field is taken as the sign that the detail answer has filled the form.
        TestSupport.waitUntil(() -> !text(activity, R.id.tv_account_phone).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on a ButterKnife-bound view (its clicks are taken again once the looper ran). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static File writePng(File file, int width, int height) throws Exception {
        // Writes a solid red PNG of the given size at full quality and returns the same file, so
        // callers can name it in intents and results.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The streams open on the screen's assets (each open asset stream holds one reference). */
    private static int openAssets(Activity activity) throws Exception {
        // Reflection is used because the reference count is a private field of AssetManager.
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        return refs.getInt(activity.getAssets());
    }

    /** Gives a request the screen no longer waits for the time to answer. */
    private static void settle() throws Exception {
        // Idles the main looper every 10 ms for one real second, so answers that arrive off the
        // main thread are posted and run, where a single idle could come before they arrive.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AccountData serverDetail() {
        // Signs the same session parameters the app sends and blocks on the first emission, so the
        // test reads the server's current record synchronously.
        HashMap<String, String> map = TestSupport.session("/user/detail");
        return ApiClient.getInstance().getApiService().getUserDetail(RequestSigner.signParams(map))
                .toBlocking().first().getData();
    }

    @Test
    public void detailFillsTheFormAndSaveSendsTheEdits() throws Exception {
        AccountActivity activity = openFromMain();
        assertEquals("王小明", text(activity, R.id.et_account_name));
        assertEquals("广东省 深圳市 南山区", text(activity, R.id.tv_account_area));
        assertEquals("科技园路1号", text(activity, R.id.et_account_address));
        assertEquals("30001", text(activity, R.id.tv_account_account));
        // Loading the detail also stores the nickname in preferences.
        assertEquals("王小明", PrefsStore.getString("myNickname", null));

        int openAssets = openAssets(activity);
        // Reads the province asset directly, both to see that it holds a JSON array and to compare
        // the open stream count before and after.
        assertTrue(new AssetTextReader().readAssetText(activity, "province.json").startsWith("["));
        assertEquals(openAssets, openAssets(activity)); // the asset is closed once read
        click(activity.findViewById(R.id.ll_account_area));
        OptionsPickerView picker = OptionsPickerView.getLastShown();
        // The provinces listed in the picker come from that asset.
        assertEquals("[北京市, 广东省, 浙江省, 四川省]", picker.getColumnTexts(1).toString());
        picker.select(0, 0, 1); // the city 北京市 equals its province and is left out
        // So the area joins only the province and the district, with no spaces, unlike the spaced
        // area that the detail gave.
        assertEquals("北京市西城区", text(activity, R.id.tv_account_area));
        click(activity.findViewById(R.id.ll_account_area));
        // Indices 1, 1, 0 pick the second province, its second city and that city's first
        // district, and with a distinct city all three parts are joined.
        OptionsPickerView.getLastShown().select(1, 1, 0);
        assertEquals("广东省深圳市南山区", text(activity, R.id.tv_account_area));

        ((EditText) activity.findViewById(R.id.et_account_name)).setText("小明");
        ((EditText) activity.findViewById(R.id.et_account_address)).setText("");
        click(activity.findViewById(R.id.btn_tollbar_right));
        TestSupport.waitUntil(activity::isFinishing);
        // A successful save toasts, finishes and stores the new nickname locally as well.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", PrefsStore.getString("myNickname", null));
        // Reading back from the server rather than the form proves what the save actually sent.
        AccountData saved = serverDetail();
        assertEquals("小明", saved.getNickname());
        assertEquals("广东省深圳市南山区", saved.getArea());
        assertEquals("", saved.getAddress());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        File photo = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 300, 240);
        AccountActivity activity = openFromMain();

        click(activity.findViewById(R.id.ll_account_icon));
        // The avatar row opens a choice dialog, and its photo button starts the picker for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_account_photo).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The result delivered with code 11 and the picked path is what makes the screen start the
        // crop next.
        assertEquals(11, gallery.requestCode);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, PhotoPickerActivity.resultData(photo.getPath()));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipHeaderActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop is started with code 102 and with the picked file's URI as data.
        assertEquals(102, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The crop screen really runs on the same intent, and its confirm sets RESULT_OK with the
        // cropped file's URI.
        ClipHeaderActivity clip = Robolectric.buildActivity(ClipHeaderActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.clip_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Uri cropped = shadowOf(clip).getResultIntent().getData();
        try (InputStream in = new FileInputStream(cropped.getPath())) {
            Bitmap square = BitmapFactory.decodeStream(in);
            // 300 by 240 pixels in, 200 by 200 out: the crop yields a square of the side the
            // screen asked for.
            assertEquals(200, square.getWidth());
            assertEquals(200, square.getHeight());
        }
        // Handing the crop result back starts the upload, and the success toast appears once the
        // server answers.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        TestSupport.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The save after the upload stores the new head picture URL with the user.
        click(activity.findViewById(R.id.btn_tollbar_right));
        TestSupport.waitUntil(activity::isFinishing);
        String headpic = serverDetail().getHeadpic();
        // The URL lies under the server's files path, and fetching it answers 200, so the uploaded
        // file was stored and is served.
        assertTrue(headpic, headpic.startsWith(server.getBaseUrl() + "files/"));
        HttpURLConnection served = (HttpURLConnection) new URL(headpic).openConnection();
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void cameraAsksForThePermissionThenItsPhotoGoesToTheCrop() throws Exception {
        AccountActivity activity = openFromMain();
        click(activity.findViewById(R.id.ll_account_icon));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_account_camera).performClick();
        // The camera button first asks for the CAMERA permission, and the choice dialog stays up
        // while the request is pending.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The result comes with request code 222, and a denial only toasts, since the next started
        // intent checked after the grant is the camera's.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());

        // The permission is also granted on the application, so any check the screen makes after
        // the callback agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started by action with request code 1, the same code the recreate test
        // sends back by hand.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        // The photo is written to the output file that the capture intent names, as a camera app
        // would do.
        File photo = writePng(ImageCaptureManager.getOutputFile(camera.intent), 10, 10);
        // The camera result carries no data, so the screen has to find the photo through the
        // output file it chose.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipHeaderActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The crop is asked for a 200-pixel side, the square checked in the gallery test.
        assertEquals(200, crop.intent.getIntExtra("side_length", 0));
    }

    @Test
    public void failedUploadAsksToRetry() throws Exception {
        File cropped = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png"), 200, 200);
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:1/"); // nothing listens there
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // cropImage is called directly, skipping the picker, and the intent it starts is answered
        // with the cropped file to trigger the upload.
        activity.cropImage(Uri.fromFile(cropped));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cropped)));
        TestSupport.waitUntil(() -> "上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cameraPhotoReachesTheCropAfterTheScreenWasRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        click(controller.get().findViewById(R.id.ll_account_icon));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_account_camera).performClick();
        IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        File photo = writePng(ImageCaptureManager.getOutputFile(camera.intent), 10, 10);
        controller.recreate(); // e.g. the phone turned while the camera app was open
        // The result goes to the new instance, which must still know the capture file the old one
        // chose, because the crop intent names that file.
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ClipHeaderActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
    }

    @Test
    public void failedDetailAndSaveAreShown() throws Exception {
        PrefsStore.putString(PrefsStore.KEY_SERVER_URL, "http://127.0.0.1:1/"); // nothing listens there
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Both failures only toast, and the save is still tried even though no detail was ever
        // loaded.
        TestSupport.waitUntil(() -> "获取用户信息失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.btn_tollbar_right));
        TestSupport.waitUntil(() -> "保存失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answersArrivingAfterLeavingChangeNothing() throws Exception {
        PrefsStore.putString("myNickname", "old");
        // Created and destroyed at once, so the detail answer can only arrive after the screen is
        // gone.
        Robolectric.buildActivity(AccountActivity.class).create().destroy(); // before the detail answers
        settle();
        // After settle has given that answer a second to land, the unchanged nickname shows that
        // it was ignored.
        assertEquals("old", PrefsStore.getString("myNickname", null));

        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity activity = controller.get();
        TestSupport.waitUntil(() -> !text(activity, R.id.tv_account_phone).isEmpty());
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("小明");
        click(activity.findViewById(R.id.btn_tollbar_right));
        controller.pause().stop().destroy(); // before the save answers
        settle();
        // No toast, the detail's nickname kept instead of the edit, and no finish together show
        // that the save answer was dropped as well.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("王小明", PrefsStore.getString("myNickname", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        PrefsStore.putString("token", "stale");
        Robolectric.buildActivity(AccountActivity.class).setup();
        // A stale token is answered as a login elsewhere: a dialog appears, the token is cleared
        // and the user id is kept.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的账号在其他设备登录，请重新登录", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("", PrefsStore.getToken());
        assertEquals("30001", PrefsStore.getUserId());
    }

    @Test
    public void backAndUpArrowAskBeforeLeaving() throws Exception {
        AccountActivity activity = openFromMain();
        // A full press, down then up, as a real back key sends.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("您还未保存信息,是否确认退出", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        // Cancel dismisses the question and keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(activity.isFinishing());

        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The up arrow is found as the toolbar's ImageButton child, since the test has no id for
        // it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("您还未保存信息,是否确认退出", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertFalse(activity.isFinishing());
        // Only the confirm button in the question finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(activity.isFinishing());
    }
}
