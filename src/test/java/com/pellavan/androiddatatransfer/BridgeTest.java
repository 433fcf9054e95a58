/*
 * Tests Bridge.transferPlayer, which reads the old game's plist and sends its values to Unity as
 * one JSON message. setUp installs a Robolectric activity as UnityPlayer.currentActivity and fills
 * a plist in memory. transfer writes that plist as XML under the activity's files directory, then
 * calls transferred. transferred runs the transfer, reads the single logged Unity message through
 * MainActivityTest.sentToUnity and parses the JSON after its fixed prefix.
 */
package com.pellavan.androiddatatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private NSDictionary plist;

    @Before
    public void setUp() {
        // The plist path is built from this activity's files directory, so it must be set before
        // any transfer.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();
        NSDictionary scores = new NSDictionary();
        scores.put("timed_mode_high_score", 310);
        scores.put("moves_mode_high_score", 275);
        plist = new NSDictionary();
        plist.put("number_of_dots_in_bank", 1200);
        plist.put("number_of_time_freezes", 3);
        plist.put("number_of_shrinkers", 4);
        plist.put("number_of_expanders", 5);
        // The nested scores dictionary comes out flattened: its two keys appear at the top level
        // of the JSON.
        plist.put("scores_and_trophies_dictionary_json", scores);
        // These two true flags become "combo" and "square" in the earned_trophies list, not keys
        // of their own.
        plist.put("one_combo", true);
        plist.put("one_square", true);
        plist.put("endlessMode", true);
        plist.put("dotDoubler", false);
        plist.put("endless_mode_score", 88);
        plist.put("kDotsGravitySquaresMadeKey", 6);
        plist.put("kDotsGravityMovesMadeKey", 70);
        // The onboarding flag is a string and is expected back as the same string "YES", not as a
        // boolean.
        plist.put("player_has_been_onboarded_15", "YES");
        plist.put("nickname", "Dotty");
        plist.put("guid", "A1B2");
    }

    private JSONObject transfer() throws Exception {
        File dir = new File(UnityPlayer.currentActivity.getFilesDir(), "Library/Preferences");
        dir.mkdirs();
        // The file name and the Library/Preferences folder are where the transfer reads from.
        PropertyListParser.saveAsXML(plist, new File(dir, "com.nerdyoctopus.gamedots.plist"));
        return transferred();
    }

    private static JSONObject transferred() throws Exception {
        Bridge.transferPlayer();
        List<String> sent = MainActivityTest.sentToUnity();
        // Each transfer must send exactly one message.
        assertEquals(1, sent.size());
        String prefix = "Player Transfer | ParsePlayerData | ";
        assertTrue(sent.get(0).startsWith(prefix));
        // json-simple parses whole numbers as Long, which is why the checks below compare with
        // values such as 1200L.
        return (JSONObject) new JSONParser().parse(sent.get(0).substring(prefix.length()));
    }

    @Test
    public void sendsEveryValueOfThePlist() throws Exception {
        JSONObject json = transfer();
        assertEquals(1200L, json.get("number_of_dots_in_bank"));
        assertEquals(3L, json.get("number_of_time_freezes"));
        assertEquals(4L, json.get("number_of_shrinkers"));
        assertEquals(5L, json.get("number_of_expanders"));
        assertEquals(310L, json.get("timed_mode_high_score"));
        assertEquals(275L, json.get("moves_mode_high_score"));
        // The trophy list is sorted first, so the test does not depend on the order in which
        // trophies are added.
        assertEquals(List.of("combo", "square"),
                ((List<?>) json.get("earned_trophies")).stream().sorted().toList());
        assertEquals(true, json.get("endlessMode"));
        assertEquals(false, json.get("dotDoubler"));
        assertEquals(88L, json.get("endless_mode_score"));
        assertEquals(6L, json.get("kDotsGravitySquaresMadeKey"));
        assertEquals(70L, json.get("kDotsGravityMovesMadeKey"));
        assertEquals("YES", json.get("player_has_been_onboarded_15"));
        assertEquals("Dotty", json.get("nickname"));
        assertEquals("A1B2", json.get("guid"));
        // There are 15 plist keys in and 15 JSON keys out: scores becomes two keys and the two
        // trophy flags become one list.
        assertEquals(15, json.size());
    }

    @Test
    public void noPlistSendsEmptyObject() throws Exception {
        // No plist is written here, and the transfer is still expected to send one message,
        // holding an empty object.
        assertEquals(new JSONObject(), transferred());
    }

    @Test
    public void missingEarlyValueStopsTheTransfer() throws Exception {
        // The third value read is removed, so only the two values before it are sent and nothing
        // after it, such as earned_trophies.
        plist.remove("number_of_shrinkers");
        JSONObject json = transfer();
        assertEquals(2, json.size());
        assertEquals(1200L, json.get("number_of_dots_in_bank"));
        assertEquals(3L, json.get("number_of_time_freezes"));
        assertFalse(json.containsKey("earned_trophies"));
    }
}
