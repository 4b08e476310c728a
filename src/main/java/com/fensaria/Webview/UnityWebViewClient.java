package com.fensaria.Webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class UnityWebViewClient extends WebViewClient {
    private ArkWebviewActivity webviewActivity;
    private String gameObject;

    public void setWebviewActivity(ArkWebviewActivity activity) {
        webviewActivity = activity;
    }

    public void setGameObject(String name) {
        gameObject = name;
    }

    // A unity: link is not loaded: its text goes to the game object, and the web view activity,
    // where there is one, closes.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("unity:")) {
            // Returning false lets the web view load every other link itself.
            return false;
        }
        UnityPlayer.UnitySendMessage(gameObject, "OnWebviewMessage", url.substring("unity:".length()));
        // The activity is null for a view made outside ArkWebviewActivity; then the message is
        // still sent and nothing closes.
        if (webviewActivity != null) {
            webviewActivity.stopActivity();
        }
        return true;
    }
}
