/*
 * Shows one web page full-screen under a toolbar. start puts the "url" and "message" extras into
 * the intent, and initView reads them back as the page address and the toolbar title. JavaScript
 * is turned on for the page. UrlLoadingClient keeps any link the user follows inside the same
 * WebView.
 */
package com.mellevan.children.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;
import com.mellevan.children.widget.CompatToolbar;

public class MessageDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CompatToolbar toolbar;
    @Bind(R.id.wv_messagedetail)
    WebView wvMessagedetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title comes from the "message" extra, which start fills from its third argument.
        String message = getIntent().getStringExtra("message");
        toolbar.setMainTitle(message);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = wvMessagedetail.getSettings();
        // JavaScript is switched on before the page is loaded.
        settings.setJavaScriptEnabled(true);
        wvMessagedetail.loadUrl(getIntent().getStringExtra("url"));
        wvMessagedetail.setWebViewClient(new UrlLoadingClient());
    }

    public static void start(Activity context, String url, String message) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    private class UrlLoadingClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the target in this same view and returns true, so the system does not hand the
            // link to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
