package com.pelletia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class SchData {

    private Context mContext;
    private String mUnityObjName;

    // Sends a message to the Unity object
    private void CallUnityMethod(String method, String param)
    {
        UnityPlayer.UnitySendMessage(mUnityObjName,method,param);
    }

    // Called by Unity
    // Get Unity Obj
    public void Initialize(Object obj,String name)
    {
        // obj must be an Activity, because GetSchemePars and GetAllInfo cast mContext to Activity.
        // Call this before any other method.
        mContext = (Context)obj;
        mUnityObjName = name;
    }

    public String GetContextName() {
        return mContext.toString();
    }

    // Called by Unity
    // Get Scheme's parameters
    public String GetSchemePars()
    {
        return SchTest.GetInfo((Activity)mContext);
    }

    // Called by Unity
    // Sends the whole launch URI to the given Unity method
    public void GetAllInfo(String param)
    {
        Activity activity = (Activity)mContext ;

        Intent intent = activity.getIntent();
        Uri uri = intent.getData();

        // Without a launch URI no message reaches Unity at all.
        if(uri!=null)
            CallUnityMethod (param,uri.toString ());
    }
}
