package com.pellavan.androiddatatransfer;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MainActivity {
	private static final String customScheme = "pellavan://";
	
	public static void onStart() {
        Log.d("TESTING", "On start");
        System.out.println("On Start - System");
    }

    public static void onNewIntent(Intent intent) {
        Log.d("Prime10", "Draco onNewIntent");

        Uri data = intent.getData();

        // Forward "pellavan://type/value" links to Unity as "type/value"
        if (data != null && data.toString().startsWith(customScheme)) {
        	String shortenedURL = data.toString().substring(customScheme.length());
        	String[] segments = shortenedURL.split("/");
        	String schemeType = segments[0];
        	// A link with no value after the type is not forwarded. Any segments after the second
        	// are dropped, so "a/b/c" is sent as "a/b".
        	if (segments.length < 2) {
        		return;
        	}
        	String schemeValue = segments[1];
        	
        	Log.d("Unity", "Scheme Type: " + schemeType);
        	
        	String unityData = schemeType + "/" + schemeValue;
        	
            UnityPlayer.UnitySendMessage("Global Managers", "HandleCustomScheme", unityData);
        }
    }
}
