/*
 * Reads the player's saved state from a property list under the app's files directory, copies
 * chosen entries into a JSON object and passes its text to the Unity object "Player Transfer"
 * through its ParsePlayerData method. transferPlayer is the entry point; playerDataAsJSON drives
 * the transfer helpers, each of which reads one or a few keys from the parsed dictionary and
 * writes into the shared JSON object. The core counts and scores act as a gate: if any is missing,
 * only the values copied before it are sent. A parse or cast error is caught and the partly filled
 * JSON is still sent.
 */
package com.pellavan.androiddatatransfer;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Bridge {
    private static final String PATH = "/Library/Preferences";
    private static final String FILENAME = "com.nerdyoctopus.gamedots.plist";
    private static final String kNicknameKey = "nickname";
    private static final String kGUIDKey = "guid";
    private static final String kAppControllerScoresAndTrophiesDictionary = "scores_and_trophies_dictionary_json";
    private static final String kAppControllerHasBeenOnboarded = "player_has_been_onboarded_15";
    private static final String kAppControllerNumberOfDotsInBank = "number_of_dots_in_bank";
    private static final String kAppControllerNumberOfTimeFreezes = "number_of_time_freezes";
    private static final String kAppControllerNumberOfShrinkers = "number_of_shrinkers";
    private static final String kAppControllerNumberOfExpanders = "number_of_expanders";
    private static final String kAppControllerEndlessModeScore = "endless_mode_score";
    private static final String kTrophyPrefix = "one_";
    private static final String kEarnedTrophies = "earned_trophies";
    private static final String kInAppPurchaseEndlessMode = "endlessMode";
    private static final String kInAppPurchaseDotDoubler = "dotDoubler";
    private static final String kMovesModeHighScore = "moves_mode_high_score";
    private static final String kTimedModeHighScore = "timed_mode_high_score";
    private static final String kDotsGravitySquaresMade = "kDotsGravitySquaresMadeKey";
    private static final String kDotsGravityMovesMade = "kDotsGravityMovesMadeKey";

    /**
     * Runs the whole read synchronously and always sends a message, which is just "{}" when the
     * plist cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static void transferPlayer() {
        UnityPlayer.UnitySendMessage("Player Transfer",
                "ParsePlayerData",
                playerDataAsJSON().toJSONString());
    }

    @SuppressWarnings("unchecked")
    private static JSONObject playerDataAsJSON() {
        JSONObject playerDataJSON = new JSONObject();

        try {
            NSDictionary plistDictionary = openPlist();

            // The && chain stops at the first false, and values already put stay in the JSON; e.g.
            // if the shrinkers count is missing, the dots and time-freeze counts are sent and
            // nothing else.
            if (!(transferNumber(plistDictionary, playerDataJSON,
                    kAppControllerNumberOfDotsInBank)
                    && transferNumber(plistDictionary, playerDataJSON,
                    kAppControllerNumberOfTimeFreezes)
                    && transferNumber(plistDictionary, playerDataJSON,
                    kAppControllerNumberOfShrinkers)
                    && transferNumber(plistDictionary, playerDataJSON,
                    kAppControllerNumberOfExpanders)
                    && transferScores(plistDictionary, playerDataJSON,
                    kAppControllerScoresAndTrophiesDictionary))) {
                // We must have transferred all five of the above values
                // successfully for anything else to be transferred
                return playerDataJSON;
            } else {
                // Past the gate these helpers run regardless of each other's results; a missing
                // number or string key is left out of the JSON, while purchases always add both
                // flags.
                transferTrophies(plistDictionary, playerDataJSON);
                transferPurchases(plistDictionary, playerDataJSON);
                transferNumber(plistDictionary, playerDataJSON,
                        kAppControllerEndlessModeScore);
                transferNumber(plistDictionary, playerDataJSON,
                        kDotsGravitySquaresMade);
                transferNumber(plistDictionary, playerDataJSON,
                        kDotsGravityMovesMade);
                transferString(plistDictionary, playerDataJSON,
                        kAppControllerHasBeenOnboarded);
                transferString(plistDictionary, playerDataJSON, kNicknameKey);
                transferString(plistDictionary, playerDataJSON, kGUIDKey);
            }
        } catch (Exception e) {
            // Reached for a missing or unparsable file, a root that is not a dictionary, or a
            // value whose type does not match a helper's cast; whatever was put before the failure
            // is returned.
            System.out.println("Error transferring plist: " + e);
        }

        return playerDataJSON;
    }

    private static NSDictionary openPlist() throws Exception {
        File filesDir = UnityPlayer.currentActivity.getFilesDir();
        // Folder and file name are fixed constants, so exactly one plist location is ever read.
        String fullPath = filesDir.getAbsolutePath() + PATH;
        String filePath = fullPath + "/" + FILENAME;

        File plist = new File(filePath);
        // A plist whose root is not a dictionary fails this cast with ClassCastException, caught
        // in playerDataAsJSON.
        return (NSDictionary) PropertyListParser
                .parse(plist);
    }

    /**
     * Copies one numeric entry under the same key name. Returns false only when the key is absent;
     * a value of another type throws ClassCastException instead.
     */
    private static boolean transferNumber(
            NSDictionary plistDictionary,
            JSONObject playerDataJSON,
            String key) {
        NSNumber number = (NSNumber) plistDictionary
                .objectForKey(key);
        if (number == null) {
            return false;
        } else {
            // The NSNumber object itself is stored, not a converted Java number.
            playerDataJSON.put(key, number);
            return true;
        }
    }

    /**
     * Reads the two high scores from a nested dictionary and stores them flat at the top level of
     * the JSON. Returns true whenever the nested dictionary exists, even if a score is missing
     * inside it, in which case null is stored under that score's key.
     */
    private static boolean transferScores(NSDictionary plistDictionary,
            JSONObject playerDataJSON,
            String key) {
        NSDictionary scoresAndTrophiesDict = (NSDictionary) plistDictionary
                .objectForKey(key);
        if (scoresAndTrophiesDict == null) {
            return false;
        } else {
            NSNumber timedMode = (NSNumber) scoresAndTrophiesDict
                    .objectForKey(kTimedModeHighScore);
            NSNumber movesMode = (NSNumber) scoresAndTrophiesDict
                    .objectForKey(kMovesModeHighScore);

            playerDataJSON.put(kTimedModeHighScore, timedMode);
            playerDataJSON.put(kMovesModeHighScore, movesMode);
            return true;
        }
    }

    /**
     * Collects every top-level key with the trophy prefix; only the key's presence counts and its
     * value is never read. The array follows allKeys order and is written even when empty.
     */
    private static void transferTrophies(NSDictionary plistDictionary,
            JSONObject playerDataJSON) {
        JSONArray earnedTrophies = new JSONArray();
        String[] keys = plistDictionary.allKeys();
        
        for (String key : keys) {
            if (key.startsWith(kTrophyPrefix)) {
                // The prefix is cut off, so "one_combo" becomes "combo".
                earnedTrophies.add(key.substring(kTrophyPrefix.length()));
            }
        }

        playerDataJSON.put(kEarnedTrophies, earnedTrophies);
    }

    private static void transferPurchases(NSDictionary plistDictionary,
            JSONObject playerDataJSON) {
        NSNumber endless = (NSNumber) plistDictionary
                .objectForKey(kInAppPurchaseEndlessMode);
        NSNumber dotDoubler = (NSNumber) plistDictionary
                .objectForKey(kInAppPurchaseDotDoubler);

        // An absent key and a false value both become false, so both purchase flags always appear
        // in the JSON as plain booleans.
        if (endless != null && endless.boolValue())
            playerDataJSON.put(kInAppPurchaseEndlessMode, true);
        else
            playerDataJSON.put(kInAppPurchaseEndlessMode, false);

        if (dotDoubler != null && dotDoubler.boolValue())
            playerDataJSON.put(kInAppPurchaseDotDoubler, true);
        else
            playerDataJSON.put(kInAppPurchaseDotDoubler, false);
    }

    /**
     * Stores the string's text rather than the NSString object; returns false when the key is
     * absent, and a non-string value throws ClassCastException.
     */
    private static boolean transferString(NSDictionary plistDictionary,
            JSONObject playerDataJSON, String key) {
        NSString theString = (NSString) plistDictionary
                .objectForKey(key);
        if (theString == null) {
            return false;
        } else {
            playerDataJSON.put(key,
                    theString.toString());
            return true;
        }
    }
}
