/*
 * Runs as one scripted walk through numbered steps, each printed as a "== n job: result" line. One
 * main activity, ark, is shared from its launch to its destroy at the end. The web view step
 * builds the started activity itself and passes its result back by hand. The notification step
 * fires the alarm and drains the main looper before reading what was posted.
 */
package com.fensaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.List;

import com.fensaria.Webview.ArkWebviewActivity;
import com.fensaria.Webview.WebViewFactory;
import com.pelletia.game.SchData;

import norvadex.ig_localnotification.IG_LocalNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Unity's part. Launches ArkMainActivity from the link given as -Dlink, as Android
 * would, then calls the plug-ins' public methods as Unity's scripts would and prints what each
 * returns or sends. Not a test: it asserts nothing, and surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Prints the step label and the result together, so the output can be read against the step
     * numbers.
     */
    private static void print(String job, Object result) {
        System.out.println("== " + job + ": " + result);
    }

    @Test
    public void start() throws Exception {
        // Sends Android log lines, among them ArkLog output and the Unity messages, to standard
        // output alongside the printed steps.
        ShadowLog.stream = System.out;
        // -Dlink replaces the default link; the default carries an account and a password as query
        // parameters for step 9.
        Uri link = Uri.parse(System.getProperty("link", "com.gw99.game://login?account=alice&password=secret"));
        ActivityController<ArkMainActivity> main =
                Robolectric.buildActivity(ArkMainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        ArkMainActivity ark = main.get();
        print("1 started from", ark.getIntent().getData());

        ark.logMode(true);
        print("2 logMode(true), then a connectivity change", "");
        ark.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Drains the main looper so that the receiver's log line comes before step 3.
        shadowOf(Looper.getMainLooper()).idle();
        print("3 getVersion", ark.getVersion());
        ark.initIAPService("GW99", "alice");
        ark.changeUserID("bob");
        print("4 gameCode, userID", ArkMainActivity.gameCode + ", " + ArkMainActivity.userID);
        CookieManager.getInstance().setCookie("https://example.com", "session=1");
        ark.Logout(0);
        print("5 cookie after Logout", CookieManager.getInstance().getCookie("https://example.com"));

        // Registered before the web view opens, so it prints when receiveResult hands back the
        // result in step 6.
        ArkMainActivity.registerOnActivityResultCallBack((code, result, data) -> print("6 callback", code + ", " + result));
        ark.openWebviewActivity("https://example.com/", "https://example.com/back");
        // Robolectric records the request rather than starting an activity, so the recorded intent
        // is used to build ArkWebviewActivity here.
        Intent asked = shadowOf(ark).getNextStartedActivityForResult().intent;
        ArkWebviewActivity web = Robolectric.buildActivity(ArkWebviewActivity.class, asked).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        // Assumes the activity's content holds one container whose first child is the WebView.
        WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        print("6 loaded, shown", shadowOf(view).getLastLoadedUrl() + ", " + view.isShown());
        web.onBackPressed();
        print("6 after Back", shadowOf(view).getLastLoadedUrl());
        // Closing goes through the main activity; the web activity is expected to be finishing
        // afterwards.
        ark.stopWebviewActivity();
        print("6 web view finishing", web.isFinishing());
        // Hands the web activity's result code and intent back to ark as Android would, which runs
        // the step 6 callback.
        shadowOf(ark).receiveResult(asked, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        WebView hidden = WebViewFactory.Create(ark, "Chat");
        print("7 shown, JavaScript", hidden.isShown() + ", " + hidden.getSettings().getJavaScriptEnabled());
        // The unity: link is passed to the Chat object and shows up as a "Unity" log line on
        // standard output.
        shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, "unity:hello");

        ark.createShortcut(ArkMainActivity.class.getName(), "GW99");
        List<Intent> sent = shadowOf(ark.getApplication()).getBroadcastIntents();
        // Taking the last broadcast picks the install even when a reinstall sends an uninstall
        // first.
        Intent install = sent.get(sent.size() - 1);
        print("8 broadcast", install.getAction() + " " + install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) + " "
                + install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) + " "
                + install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));

        SchData sch = new SchData();
        sch.Initialize(ark, "Login");
        print("9 GetSchemePars", sch.GetSchemePars());
        // Passes the whole launch link to OnLink on the Login object given to Initialize.
        sch.GetAllInfo("OnLink");

        IG_LocalNotification notifier = Robolectric.buildActivity(IG_LocalNotification.class).setup().get();
        // The trigger time is 60000 ms, one minute, after now.
        notifier.scheduleNotification(7, System.currentTimeMillis() + 60000, "Ticker", "Title", "Text", true);
        AlarmManager alarms = (AlarmManager) ark.getSystemService(Context.ALARM_SERVICE);
        print("10 alarm at", shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        // Fires the soonest alarm, and idle lets the code it starts post the notification.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) ark.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        // Prints null when nothing was posted under id 7.
        print("10 notification", posted == null ? null : posted.tickerText + ", "
                + posted.extras.getString(Notification.EXTRA_TITLE) + ", " + posted.extras.getString(Notification.EXTRA_TEXT));
        // Schedules one more alarm, then clears the schedule through a new instance; the count
        // shows what clearSchedule leaves.
        notifier.scheduleNotification(8, System.currentTimeMillis() + 60000, "Ticker", "Title", "Text", true);
        Robolectric.buildActivity(IG_LocalNotification.class).setup().get().clearSchedule();
        print("11 alarms left after clearSchedule", shadowOf(alarms).getScheduledAlarms().size());

        main.pause().stop().destroy();
        // destroy() has run, so isDestroyed should print true.
        print("1 closed", ark.isDestroyed());
    }
}
