/*
 * Tests MainActivity's static hooks by reading the Android log, since UnityPlayer.UnitySendMessage
 * logs each message under the tag "UnitySendMessage" as "object | method | message".
 */
package com.pellavan.androiddatatransfer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package-private so that BridgeTest can collect sent messages the same way. It returns the
     * message texts in log order.
     */
    static List<String> sentToUnity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @Test
    public void customSchemeLinkReachesTheGame() {
        // The host and path after the pellavan scheme, here "level/12", go to HandleCustomScheme.
        MainActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pellavan://level/12")));
        assertEquals(List.of("Global Managers | HandleCustomScheme | level/12"), sentToUnity());
    }

    @Test
    public void otherSchemeOrNoDataSendsNothing() {
        // Both a link with another scheme and an intent with no data must send nothing.
        MainActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://level/12")));
        MainActivity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(List.of(), sentToUnity());
    }

    @Test
    public void linkWithoutValueSendsNothing() {
        // A link that has only "level", with no value after it or only an empty one, is ignored.
        MainActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pellavan://level")));
        MainActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pellavan://level/")));
        assertEquals(List.of(), sentToUnity());
    }

    @Test
    public void onStartLogsUnderTesting() {
        // onStart writes a debug entry "On start" under the tag TESTING.
        MainActivity.onStart();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("TESTING").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("On start", item.msg);
    }
}
