package com.pelletia.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SchTest {

    // Called by Unity
    // Reads "account" and "password" from the launch URI's query, joined with ';'
    public static String GetInfo(Activity activity)
    {
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        String account = "";
        String password = "";
        if(uri!=null)
        {
            account = uri.getQueryParameter("account");
            password = uri.getQueryParameter("password");
            if(account == null) account = "";
            if(password == null) password = "";
        }

        // A missing URI or parameter gives an empty field, so there are always two ';'-terminated
        // fields, e.g. "bob;;" when only account is set.
        return account + ";" + password + ";";
    }
}
