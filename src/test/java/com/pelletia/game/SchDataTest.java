/*
 * Checks SchData against ArkMainActivity launches with and without a link: GetSchemePars gives the
 * account and the password, each followed by a semicolon. GetAllInfo forwards the whole link to
 * the named method on the game object passed to Initialize.
 */
package com.pelletia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fensaria.ArkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SchDataTest {
    private SchData launch(Intent intent) {
        SchData data = new SchData();
        data.Initialize(Robolectric.buildActivity(ArkMainActivity.class, intent).setup().get(), "Login");
        return data;
    }

    @Test
    public void readsAccountAndPasswordAndSendsTheLink() {
        String link = "com.gw99.game://login?account=alice&password=secret";
        SchData data = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals("alice;secret;", data.GetSchemePars());
        data.GetAllInfo("OnLink");
        assertEquals("Login.OnLink(" + link + ")", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void withoutALinkGivesEmptyValuesAndNoMessage() {
        SchData data = launch(new Intent(Intent.ACTION_MAIN));

        // Without a link both values are empty, giving ";;", and GetAllInfo sends nothing.
        assertEquals(";;", data.GetSchemePars());
        data.GetAllInfo("OnLink");
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
