/*
 * Receives push-service broadcasts and logs each one, with its extras rendered by bundleToString,
 * before dispatching on the action. Only two actions do more than log. A custom message is relayed
 * inside the app through forwardToLocalBroadcast, and an opened notification starts MainActivity
 * with the same extras. Other known actions only log, and unknown ones are logged as unhandled.
 * Exceptions thrown while handling are caught and logged rather than propagated.
 */
package com.mellevan.children.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mellevan.children.activity.MainActivity;
import com.mellevan.children.util.Logger;
import com.mellevan.children.util.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// intent.getExtras() can be null, and most branches read from the bundle directly. This
		// catch turns such a failure into an error log instead of an exception leaving onReceive.
		try {
			Bundle bundle = intent.getExtras();
			Logger.info("JIGUANG-Example", "[MyReceiver] onReceive - " +
					intent.getAction() + ", extras: " + bundleToString(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Logger.info("JIGUANG-Example", "[MyReceiver] 接收Registration Id : "
						+ bundle.getString("cn.jpush.android.REGISTRATION_ID"));
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: "
						+ bundle.getString("cn.jpush.android.MESSAGE"));
				forwardToLocalBroadcast(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the id key is absent, so a logged 0 may mean no id was
				// sent.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
				// FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a receiver's
				// non-Activity context. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
				// existing MainActivity in its task, bringing that instance to the front.
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.info("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// A missing extra reads as false, the same as a disconnect.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.debug("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Logger.error("JIGUANG-Example", "[MyReceiver] " + intent.getAction() + " not handled: " + e);
		}

	}

	/**
	 * Builds one "\nkey:..., value:..." line per bundle key and reads each value with the getter
	 * that matches its expected type; a null bundle yields an empty string.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle == null) {
			return sb.toString();
		}
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals("cn.jpush.android.EXTRA")){
				// A missing or empty extra adds no lines, only a warning, and the loop continues
				// with the next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.warn("JIGUANG-Example", "This message has no Extra data");
					continue;
				}

				try {
					// Expands the JSON object into one line per top-level key, each labelled with
					// the outer key. For example, {"a":1,"b":"x"} adds two lines with values 1 and
					// x. Malformed JSON logs an error and keeps whatever lines were already
					// appended.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.error("JIGUANG-Example", "Get message extra JSON error!");
				}

			} else {
				// Bundle.getString returns null for values that are not Strings, so such entries
				// print as "null".
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Sends nothing when MainActivity.isForeground is false; the message is dropped, not queued.
	 */
	private void forwardToLocalBroadcast(Context context, Bundle bundle) {
		if (MainActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String msgExtras = bundle.getString("cn.jpush.android.EXTRA");

			Intent i = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			i.putExtra("message", message);
			// extras is attached only when the text parses to a JSON object with at least one key.
			// "{}" or malformed text leaves it off, while the message itself is still sent.
			if (!StringUtils.isEmpty(msgExtras)) {
				try {
					JSONObject extraJson = new JSONObject(msgExtras);
					if (extraJson.length() > 0) {
						i.putExtra("extras", msgExtras);
					}
				} catch (JSONException e) {

				}
			}
			// LocalBroadcastManager delivers only to receivers registered with it inside this
			// app's process.
			LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		}
	}
}
