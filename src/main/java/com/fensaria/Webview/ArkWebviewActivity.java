/*
 * Activity that shows a full-screen WebView, launched by ArkMainActivity with a start URL and an
 * optional URL for the back button. onCreate reads both extras and calls Init, which builds the
 * view once and loads the start URL. stopActivity, reached through the static webviewActivity,
 * finishes the activity with RESULT_OK so the launching activity receives the result.
 */
package com.fensaria.Webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fensaria.ArkMainActivity;

public class ArkWebviewActivity extends Activity {
    /**
     * Set by ArkMainActivity.openWebviewActivity before this activity starts.
     */
    public static ArkMainActivity arkMainActivity;
    /**
     * Set in Init so that ArkMainActivity.stopWebviewActivity can reach the running instance.
     */
    public static ArkWebviewActivity webviewActivity;
    private static FrameLayout layout = null;

    private WebView webview = null;

    private String url = "";
    private String urlOnBackPressed = "";

    /**
     * Called from onCreate, which is already on the UI thread, so the Runnable runs at once and
     * webview exists before onResume.
     */
    public void Init(final String url) {

        webviewActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The factory returns the view hidden (GONE); it becomes visible only in load or
                // onResume.
                if (webview == null) {
                    webview = WebViewFactory.Create(webviewActivity,"ArkObject", webviewActivity);
                    String customUserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.81 Safari/537.36";
                    webview.getSettings().setUserAgentString(customUserAgent);
                }

                layout = new FrameLayout(webviewActivity);

                webviewActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
                layout.addView(webview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
                webview.loadUrl(url);
            }
        });

    }

    public void load( final String url) {

        if(webview != null) {
            webview.loadUrl(url);
            webview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Depends on Init having created webview during onCreate.
        webview.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        url = bundle.getString("url");
        urlOnBackPressed = bundle.getString("url_on_back_pressed");

        Init( url );

    }

    public void stopActivity(){
        // new intent
        Intent intent = new Intent();

        // Set status OK(-1)
        setResult(Activity.RESULT_OK, intent);


        finish();

    }
    @Override
    public void onBackPressed () {
        // Instead of closing the activity, a back press loads the configured URL; when that value
        // is null or empty, nothing happens.
        if (urlOnBackPressed != null && urlOnBackPressed.compareTo("") != 0) {
            load(urlOnBackPressed);
        }
    }
}
