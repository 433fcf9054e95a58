package com.pellavan.androiddatatransfer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity host: its activity becomes UnityPlayer.currentActivity, the old app's plist
 * (-Dplist=FILE) is put where that app kept it, the hooks are called with -Dlink=URI, and the
 * game script's call to transferPlayer is made. Run with -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();

        String plist = System.getProperty("plist");
        if (plist != null) {
            File dir = new File(UnityPlayer.currentActivity.getFilesDir(), "Library/Preferences");
            dir.mkdirs();
            Files.copy(new File(plist).toPath(), new File(dir, "com.nerdyoctopus.gamedots.plist").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        MainActivity.onStart();
        String link = System.getProperty("link");
        if (link != null) {
            MainActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        Bridge.transferPlayer();
    }
}
