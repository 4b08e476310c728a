/*
 * Drives the web view round trip from ArkMainActivity: open builds ArkWebviewActivity from the
 * intent the main activity asked for, the tests press Back or follow links through the view's
 * client, and deliverResult passes the finished activity's result back. The registered callback
 * appends "code,result" to results, so each test checks exactly which results arrived.
 */
package com.fensaria.Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensaria.ArkMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArkWebviewActivityTest {
    /**
     * Built without an intent; the main activity here only serves as the one that opens web views
     * and gets their results.
     */
    private final ArkMainActivity main = Robolectric.buildActivity(ArkMainActivity.class).setup().get();
    private final List<String> results = new ArrayList<>();
    private Intent asked;
    private ArkWebviewActivity web;
    private WebView view;

    // Unity opens the web view; Android starts the activity that ArkMainActivity asked for.
    private void open(String urlOnBackPressed) {
        // The callback is static on ArkMainActivity, so each open registers one that writes to
        // this test's list.
        ArkMainActivity.registerOnActivityResultCallBack((code, result, data) -> results.add(code + "," + result));
        main.openWebviewActivity("https://example.com/", urlOnBackPressed);
        asked = shadowOf(main).getNextStartedActivityForResult().intent;
        web = Robolectric.buildActivity(ArkWebviewActivity.class, asked).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        // Assumes the activity's content holds one container whose first child is the WebView.
        view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    // Android hands the finished activity's result back to ArkMainActivity.
    private void deliverResult() {
        shadowOf(main).receiveResult(asked, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /**
     * Calls the view's client directly; true means the client took the link, so the view does not
     * load it.
     */
    private boolean click(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void opensGoesBackAndStopsWithResultToTheCallback() {
        open("https://example.com/back");
        assertEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.isShown());

        web.onBackPressed();
        assertEquals("https://example.com/back", shadowOf(view).getLastLoadedUrl());

        main.stopWebviewActivity();
        assertTrue(web.isFinishing());
        deliverResult();
        // The main activity is expected to see request code 100 with RESULT_OK.
        assertEquals(List.of("100," + Activity.RESULT_OK), results);
    }

    @Test
    public void backWithoutABackUrlLeavesThePage() {
        // With an empty back URL, Back neither loads a page nor finishes the activity.
        open("");
        web.onBackPressed();
        assertEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }

    @Test
    public void unityLinkReachesArkObjectAndCloses() {
        open("");
        // An ordinary link is left to the view: false, no Unity message, and the activity stays
        // open.
        assertFalse(click(view, "https://example.com/next"));
        assertFalse(web.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        assertTrue(click(view, "unity:done"));
        // A web view opened through the activity sends its unity: text to ArkObject and then
        // finishes the activity.
        assertEquals("ArkObject.OnWebviewMessage(done)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertTrue(web.isFinishing());
        deliverResult();
        assertEquals(List.of("100," + Activity.RESULT_OK), results);
    }

    @Test
    public void factoryViewForAUnityObjectIsHiddenAndClosesNothing() {
        // A factory view is hidden, runs JavaScript, and sends its unity: text to the object it
        // was created for; the main activity stays open.
        WebView hidden = WebViewFactory.Create(main, "Chat");
        assertEquals(View.GONE, hidden.getVisibility());
        assertTrue(hidden.getSettings().getJavaScriptEnabled());

        assertTrue(click(hidden, "unity:hi"));
        assertEquals("Chat.OnWebviewMessage(hi)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertFalse(main.isFinishing());
    }
}
