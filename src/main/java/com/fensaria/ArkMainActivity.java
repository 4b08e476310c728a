/*
 * Bridges a Unity player activity to Android services. On creation it publishes itself through
 * static fields and registers a connectivity receiver, which onDestroy unregisters. It also stores
 * the IAP game code and user ID, clears WebView cookies, opens or closes a WebView activity and
 * installs a home-screen shortcut. Results of activities it starts go to a single callback set
 * through registerOnActivityResultCallBack. openWebviewActivity passes its URLs as intent extras
 * and hands itself to ArkWebviewActivity through a static field, so the two activities reach each
 * other through statics.
 */
package com.fensaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fensaria.Webview.ArkWebviewActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class ArkMainActivity extends UnityPlayerActivity {
    final String TAG = "ArkMainActivity";

    /**
     * These static handles stay null until onCreate first runs, and afterwards point at the most
     * recently created instance.
     */
    public static Activity mActivity;
    public static ArkMainActivity _arkActivityInstance;

    private static final int ARKWEBVIEWACTIVITY = 100; // 用來識別 startActivityForResult 結果的代號
    public ArkWebviewActivity arkWebviewActivity = null;

    public static Context mContext;
    // IAP
    public static String gameCode = null;
    /**
     * Set by initIAPService and replaced by changeUserID; kept static so they can be read without
     * an instance.
     */
    public static String userID = null;


    /**
     * Receives every activity result; a new registration replaces the previous callback instead of
     * adding to it.
     */
    protected cbEvent callbackEvent = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mContext = this;
        _arkActivityInstance = this;
        // Paired with the unregister call in onDestroy; both use the same static receiver object
        // from ConnectivityMgr, so the one registered here is the one removed.
        registerReceiver(ConnectivityMgr.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    public void initIAPService(String gc,String uId)
    {
        gameCode = gc;
        userID = uId;
    }
    public void logMode(boolean mode) {
        ArkLog.isShowLog(mode);
    }
    public String getVersion()
    {

        // Returns the device's Android release string, not the app's version.
        return Build.VERSION.RELEASE;
    }
    public void changeUserID (String userId) {
        userID = userId;
    }
    /**
     * Removes every cookie held by the shared CookieManager; any exception is logged rather than
     * thrown to the caller.
     */
    public void Logout (int mode) {

        try {
            // createInstance is called for its side effect of setting up cookie syncing on older
            // platform versions.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

        } catch (Exception ex) {
            ArkLog.d("Error", "Clear cookie failed");
        }
    }
    public static void registerOnActivityResultCallBack (cbEvent callback) {
        // Does nothing if onCreate has not run yet, because the callback is stored on the
        // instance.
        if (_arkActivityInstance != null) {
            _arkActivityInstance.callbackEvent = callback;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Runs after the superclass has handled the result and sees every request code, including
        // 100 from the web view activity.
        if (callbackEvent != null) {
            callbackEvent.cbEvent(requestCode, resultCode, data);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver was registered in onCreate.
        unregisterReceiver(ConnectivityMgr.connectivityReceiver);
    }
    /**
     * stopActivity finishes the web view with RESULT_OK, and that result then comes back through
     * onActivityResult with request code 100.
     */
    public void stopWebviewActivity () {
        if (ArkWebviewActivity.webviewActivity != null) {
            ArkWebviewActivity.webviewActivity.stopActivity();
        }
    }
    public void openWebviewActivity (String url, String urlOnBackPressed) {
        // Lets the web view activity reach this activity without passing a reference through the
        // intent.
        ArkWebviewActivity.arkMainActivity = this;

        Intent intent = new Intent();
        intent.setClass(this, ArkWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("url_on_back_pressed", urlOnBackPressed);
        intent.putExtras(bundle);
        // ArkWebviewActivity reads the "url" and "url_on_back_pressed" keys in its onCreate; the
        // result returns with request code 100.
        startActivityForResult(intent, ARKWEBVIEWACTIVITY);

    }
    public interface cbEvent {
        public void cbEvent (int requestCode, int resultCode, Intent data);
    }

    /**
     * Adds the shortcut on the first call, then does nothing more until the stored language no
     * longer matches the device language, in which case it removes the old shortcut and adds a new
     * one.
     */
    public void createShortcut(String launchActivity, String appName) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isAppInstalled = prefs.getBoolean("isAppInstalled",false);
        boolean isNeedUpdate = prefs.getBoolean("shortcutReinstall",false);
        String phoneLanguage = Locale.getDefault().getDisplayLanguage();
        // 系統語言變更時需重建捷徑
        if (!prefs.getString("phoneLanguage",Locale.getDefault().getDisplayLanguage()).equals(phoneLanguage)) {
            isNeedUpdate = true;
        }
        if (!isAppInstalled || isNeedUpdate) {


            // 「創建捷徑」的意圖
            Intent shortcutIntent = new Intent();
            // APP 指定要點擊的啟動 Activity
            String packageName = getPackageName(); // get packageName
            shortcutIntent.setClassName(packageName, launchActivity);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            shortcutIntent.putExtra("duplicate", false);

            if (isNeedUpdate) {
                // 移除捷徑的意圖
                Intent removeShortcutIntent = new Intent();
                // 設定這兩個，系統就會知道你要移除那個捷徑
                removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        shortcutIntent);
                // The launcher finds the shortcut to remove by this target intent and name, so
                // appName must equal the name used when it was installed.
                removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                        appName);
                // 設定動作為移除捷徑
                removeShortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                mContext.sendBroadcast(removeShortcutIntent);
            }

            // 設定捷徑圖示

            String iconName = "app_icon";
            // Looks up the icon by name at run time; getIdentifier returns 0 if no drawable named
            // app_icon exists.
            int resId = mContext.getResources().getIdentifier(iconName, "drawable", getPackageName() );
            Intent addShortcutIntent = new Intent();
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcutIntent);
            // 捷徑名稱
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);

            // 透過圖片資源id設定捷徑圖示
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE
                    , Intent.ShortcutIconResource.fromContext(mContext, resId));

            // 設定安裝捷徑
            addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            //添加快捷廣播消息
            mContext.sendBroadcast(addShortcutIntent);
            // Saved only after both broadcasts are sent; isAppInstalled and phoneLanguage make
            // later calls skip the work until the language changes.
            SharedPreferences.Editor editorPrefs  = prefs.edit();
            editorPrefs.putBoolean("isAppInstalled", true);
            editorPrefs.putString("phoneLanguage", phoneLanguage);
            editorPrefs.putString("appName",appName);
            editorPrefs.commit();

        }
    }
    
}
