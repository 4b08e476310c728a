/*
 * Builds ArkMainActivity under Robolectric and checks, test by test, what Unity's calls into it
 * must do. Each test starts from an activity already taken through setup by the field
 * initializers. The lifecycle test watches the connectivity receiver appear and go away. The
 * shortcut tests read back the launcher broadcasts that a single createShortcut call sends.
 */
package com.fensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArkMainActivityTest {
    /**
     * Launcher actions that the shortcut broadcasts must carry; the reinstall test expects the
     * uninstall action before the install action.
     */
    private static final String INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * setup() runs create, start and resume, and JUnit makes a new test instance per method, so
     * each test gets its own resumed activity.
     */
    private final ActivityController<ArkMainActivity> controller =
            Robolectric.buildActivity(ArkMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    private final ArkMainActivity activity = controller.get();

    /**
     * Matches by identity against the static receiver, so this is true only if that exact object
     * is registered on the application.
     */
    private boolean receiverRegistered() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == ConnectivityMgr.connectivityReceiver);
    }

    @Test
    public void opensFromTheLauncherAndALinkAndCloses() {
        // A link in the app's own scheme; resolving it to ArkMainActivity checks that the activity
        // accepts such links as well as the launcher start.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.gw99.game://login?account=a"));
        assertEquals(ArkMainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage("com.gw99.game").getComponent().getClassName());
        assertEquals(ArkMainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The receiver is registered by setup and must be gone once destroy has run.
        assertTrue(receiverRegistered());
        controller.pause().stop().destroy();
        assertFalse(receiverRegistered());
        // A second activity launched from the link must go through its whole lifecycle without
        // throwing.
        Robolectric.buildActivity(ArkMainActivity.class, link).setup().pause().stop().destroy();
    }

    @Test
    public void logModeSwitchesTheLogAndTheReceiverLogsAConnectivityChange() {
        activity.logMode(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the log stays empty until the looper
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text relies on the emulated network reporting a connected active network.
        assertEquals("connected: true", ShadowLog.getLogsForTag("ConnectivityMgr").get(0).msg);

        // With the switch off, ArkLog.d writes nothing under any tag.
        activity.logMode(false);
        ArkLog.d("ArkTest", "hidden");
        assertTrue(ShadowLog.getLogsForTag("ArkTest").isEmpty());
    }

    @Test
    public void getVersionIsTheAndroidRelease() {
        assertEquals(Build.VERSION.RELEASE, activity.getVersion());
    }

    @Test
    public void changeUserIdKeepsTheGameCode() {
        // gameCode and userID are static fields; changeUserID must replace only the user ID.
        activity.initIAPService("GW99", "alice");
        activity.changeUserID("bob");
        assertEquals("GW99", ArkMainActivity.gameCode);
        assertEquals("bob", ArkMainActivity.userID);
    }

    @Test
    public void logoutClearsCookies() {
        CookieManager.getInstance().setCookie("https://example.com", "session=1");
        // The cookie set just before must be gone once Logout returns.
        activity.Logout(0);
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
    }

    /**
     * Slicing after the earlier count returns only the broadcasts this one createShortcut call
     * sent.
     */
    private List<Intent> shortcut() {
        int before = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        activity.createShortcut(ArkMainActivity.class.getName(), "GW99");
        List<Intent> all = shadowOf(activity.getApplication()).getBroadcastIntents();
        return all.subList(before, all.size());
    }

    @Test
    public void shortcutIsInstalledOnce() {
        Intent install = shortcut().get(0);
        assertEquals(INSTALL, install.getAction());
        assertEquals("GW99", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ArkMainActivity.class.getName(), launch.getComponent().getClassName());
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.gw99.game:drawable/app_icon", icon.resourceName);

        // A second call sends nothing, so the install is remembered between calls.
        assertTrue(shortcut().isEmpty());
    }

    @Test
    public void shortcutIsReinstalledWhenAskedOrTheLanguageChanged() {
        shortcut();
        // commit() writes synchronously, so the flag is stored before the next call reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("shortcutReinstall", true).commit();
        List<Intent> sent = shortcut();
        assertEquals(UNINSTALL, sent.get(0).getAction());
        assertEquals("GW99", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(INSTALL, sent.get(1).getAction());

        // Clearing the flag leaves the locale change as the only reason for the next reinstall.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("shortcutReinstall", false).commit();
        Locale locale = Locale.getDefault();
        // Always picks a language other than the current one: French becomes German, and anything
        // else, say English, becomes French.
        Locale.setDefault(locale.getLanguage().equals("fr") ? Locale.GERMAN : Locale.FRENCH);
        // The finally block restores the default locale even when the call throws, so later tests
        // in the same JVM keep it.
        try {
            sent = shortcut();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(UNINSTALL, sent.get(0).getAction());
        assertEquals(INSTALL, sent.get(1).getAction());
    }
}
