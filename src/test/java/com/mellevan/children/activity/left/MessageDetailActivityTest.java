/*
 * Opens the message detail screen directly with a url and a title extra, without logging in.
 * Through the WebView shadow it checks that the page is loaded with JavaScript on and that a
 * followed link loads in the same view.
 */
package com.mellevan.children.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.TestSupport;
import com.mellevan.children.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page under a title; links open in the same view. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void loadsTheUrlUnderTheTitleAndFollowsLinksInPlace() throws Exception {
        TestSupport.startApp(LoginActivity.class);
        // Only the shared server's base url is used; this class starts no server of its own.
        String url = TestSupport.server().getBaseUrl() + "message/50001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("url", url).putExtra("message", "消息详情");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertEquals("消息详情", ((TextView) activity.findViewById(R.id.lt_main_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wv_messagedetail);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        String link = TestSupport.server().getBaseUrl() + "message/50002";
        // Returning true means the client took the link itself, and the last loaded url shows that
        // it loaded the link in this WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }
}
