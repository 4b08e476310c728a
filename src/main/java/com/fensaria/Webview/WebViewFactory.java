/*
 * Builds a WebView that starts hidden, with JavaScript on, the app cache off and overview mode on.
 * It is wired to a UnityWebViewClient that is given the game object name and the hosting
 * ArkWebviewActivity; the two-argument form passes null for the activity.
 */
package com.fensaria.Webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {
    public static WebView Create(Activity activity, String gameObject) {
        return Create(activity, gameObject, null);
    }

    public static WebView Create(Activity activity, String gameObject, ArkWebviewActivity arkWebviewActivity) {

        WebView webview = new WebView(activity);
        // Callers must make the view visible themselves, as ArkWebviewActivity does in load and
        // onResume.
        webview.setVisibility(View.GONE);
        webview.setWebChromeClient(new WebChromeClient());
        UnityWebViewClient client = new UnityWebViewClient();
        client.setWebviewActivity(arkWebviewActivity);
        client.setGameObject(gameObject);
        webview.setWebViewClient(client);

        WebSettings ws = webview.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(false);
        ws.setLoadWithOverviewMode(true);
        return webview;
    }
}
