/*
 * Shows a splash screen that, one second after creation, opens either the main screen or the login
 * screen, depending on a stored "sign" flag, and then closes itself. onCreate posts a delayed
 * message to MessageHandler, and the message's what code (0 or 1) picks the destination; onDestroy
 * drops any message still pending. Along the way it logs a JSON summary of device identifiers,
 * which getDeviceInfo builds from getMacAddress and a permission check through a chain of
 * fallbacks.
 */
package com.mellevan.children.activity;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;
import com.mellevan.children.application.PrefsStore;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 启动页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Bind(R.id.tv_welcome_count)
    TextView tvWelcomeCount;
    @Bind(R.id.ll_welcome_jump)
    LinearLayout llWelcomeJump;
    /**
     * Holds the activity only through a weak reference, so a pending delayed message does not keep
     * a finished activity in memory.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private boolean signed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        String info = getDeviceInfo(this);
        Log.e("WelcomeActivity", "deviceInfo = " + info);


        llWelcomeJump.setVisibility(View.INVISIBLE);
        // Defaults to false when the flag was never stored, which sends the user to login: what 1
        // leads to LoginActivity, what 0 to MainActivity.
        signed = PrefsStore.getBoolean("sign", false);
        if (signed) {
            messageHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops whichever message is still pending; without this, a screen closed within the
        // one-second delay would still launch the next activity.
        messageHandler.removeCallbacksAndMessages(null);

    }


    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        // The device_id falls back in order: the telephony device id (read only with
        // READ_PHONE_STATE), then the MAC, then the secure ANDROID_ID, e.g. without the permission
        // and with an empty MAC it becomes the ANDROID_ID. Any exception makes the method return
        // null.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            if (hasPermission(context, permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            String mac = getMacAddress(context);

            // org.json removes the key when the value is null, so the output can lack "mac".
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本机的mac地址
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        String mac = "";
        // Below Android M the Wi-Fi manager's address is used directly; from M on the interface
        // list is tried first, and the Wi-Fi manager only when that yields null or an empty
        // string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacAddress(context);
        } else {
            mac = getInterfaceMacAddress();
            if (TextUtils.isEmpty(mac)) {
                mac = getWifiMacAddress(context);
            }
        }
        return mac;
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getInterfaceMacAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                // Only the first interface named wlan0 or eth0 is used; if it has no hardware
                // address the method returns null without checking the others.
                if (("wlan0".equals(nif.getName()))
                        || ("eth0".equals(nif.getName()))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0)
                        return null;
                    StringBuilder result = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                        // 0x0A, 0x1B give "0A:1B:"; the trailing colon is then cut and the text
                        // lowercased to "0a:1b".
                        result.append(String.format("%02X:", b));
                    }
                    if (result.length() > 0) {
                        result.deleteCharAt(result.length() - 1);
                    }
                    return result.toString().toLowerCase(
                            Locale.getDefault());
                }
            }
        } catch (Throwable th) {
        }
        // Reached when no interface matches or anything above throws; getMacAddress then tries the
        // Wi-Fi manager.
        return null;
    }


    private static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        String mac = "";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE the address is never read, and a thrown error is
            // swallowed, so both cases return the empty default.
            if (hasPermission(context, permission.ACCESS_WIFI_STATE)) {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            }
        } catch (Throwable th) {
        }
        return mac;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }

        // From Android M on, Context.checkSelfPermission is called through reflection; if the
        // lookup, call or cast fails, ret stays -1, the value of PERMISSION_DENIED, so the result
        // is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = -1;
            try {
                Class<?> c = Class.forName("android.content.Context");
                Method checkSelfPermission = c.getMethod("checkSelfPermission", String.class);
                Object o = checkSelfPermission.invoke(context, permission);
                ret = (Integer) o;
            } catch (Throwable th) {
            }
            return ret == PackageManager.PERMISSION_GRANTED;
        } else {
            // Before M, the package manager is asked whether this app's own package holds the
            // permission.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }


    static class MessageHandler extends Handler {
        private WeakReference<WelcomeActivity> activityWeakReference;

        public MessageHandler(WelcomeActivity welcomeActivity) {
            this.activityWeakReference = new WeakReference<>(welcomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is ignored. Otherwise each
            // branch starts the next screen and finishes the splash, so Back does not return to
            // it.
            WelcomeActivity welcomeActivity = activityWeakReference.get();
            if (welcomeActivity != null) {
                if (msg.what == 0) {
                    MainActivity.start(welcomeActivity);
                    welcomeActivity.finish();
                } else if (msg.what == 1) {
                    LoginActivity.start(welcomeActivity);
                    welcomeActivity.finish();
                }
            }
        }
    }

}
