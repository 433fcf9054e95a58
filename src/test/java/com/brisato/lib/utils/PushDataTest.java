/*
 * Tests that PushData survives a trip through an Android Bundle, that copies and updates stay
 * equal when the id is the same, and that storage keys, image keys and image file names follow the
 * message type and ids. The message helper builds one fully filled message, which every test
 * starts from. Robolectric is the runner because Bundle is an Android class.
 */
package com.brisato.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDataTest {

    /**
     * The constructor takes its values in this order: id, type, imgId 11, bigImgId 7, title,
     * content, url, packageName, version 3, fullContent, the three md5 values, expireTime and
     * belongPkg.
     */
    private static PushData message(long id, int type) {
        PushData data = new PushData(id, type, 11, 7, "Title", "Body", "http://localhost/a", "com.example.game", 3,
                "Full body", "md5-img", "md5-big", "md5-file", 1700000000000L, "com.example.owner");
        // filePath and hasDisplay are not constructor arguments, so they are set here to let the
        // Bundle test cover them too.
        data.filePath = "/sdcard/a.apk";
        data.hasDisplay = true;
        return data;
    }

    @Test
    public void bundleCarriesEveryField() {
        // getBundle followed by the Bundle constructor must give back each field unchanged.
        PushData back = new PushData(message(42, 3).getBundle());
        assertEquals(42, back.id);
        assertEquals(3, back.type);
        assertEquals(11, back.imgId);
        assertEquals(7, back.bigImgId);
        assertEquals("Title", back.title);
        assertEquals("Body", back.content);
        assertEquals("http://localhost/a", back.url);
        assertEquals("/sdcard/a.apk", back.filePath);
        assertEquals("com.example.game", back.packageName);
        assertEquals(3, back.version);
        assertEquals("Full body", back.fullContent);
        assertEquals("md5-img", back.md5Img);
        assertEquals("md5-big", back.md5ImgBig);
        assertEquals("md5-file", back.md5File);
        assertTrue(back.hasDisplay);
        assertEquals(1700000000000L, back.expireTime);
        assertEquals("com.example.owner", back.belongPkg);
        // Only the start of toString, up to the url, is pinned.
        assertTrue(back.toString().startsWith("PushData [id=42, title=Title, content=Body, url=http://localhost/a"));

        // A Bundle with no keys gives 0, false and null, so reading missing keys must not fail.
        PushData empty = new PushData(new Bundle());
        assertEquals(0, empty.id);
        assertEquals(0, empty.type);
        assertEquals(0, empty.expireTime);
        assertFalse(empty.hasDisplay);
        assertNull(empty.title);
        assertNull(empty.filePath);
    }

    @Test
    public void copiesAndUpdatesKeepIdentity() {
        PushData original = message(42, 1);
        PushData copy = new PushData(original);
        PushData updated = message(42, 1);
        // update takes the fourteen constructor values without the id, here mostly changed or
        // nulled.
        updated.update(5, 1, 2, "New", "New body", null, null, 4, null, null, null, null, 0, null);

        assertEquals(original, copy);
        // The updated message still equals the original and hashes the same, so these fields do
        // not take part in equality; only a different id, as below, does.
        assertEquals(original, updated);
        assertEquals(original.hashCode(), updated.hashCode());
        assertEquals(42, updated.getId());
        assertNotEquals(original, message(43, 1));
    }

    @Test
    public void namesWhereAMessageIsKept() {
        // Types 4 and 5 share the single key "update", types 2 and 3 use "download:" plus the id,
        // and type 1 uses the bare id.
        assertEquals("update", message(9, 4).getStorageKey());
        assertEquals("update", message(9, 5).getStorageKey());
        assertEquals("download:9", message(9, 2).getStorageKey());
        assertEquals("download:9", message(9, 3).getStorageKey());
        assertEquals("9", message(9, 1).getStorageKey());
        assertEquals("img:42", message(42, 1).imageKey(false));
        assertEquals("bigimg:42", message(42, 1).imageKey(true));
        // The file name is the source prefix, then bigImgId 7 (not id 42 or imgId 11), then
        // ".png": "s_" + 7 + ".png" gives "s_7.png".
        assertEquals("s_7.png", message(42, 1).buildImageFileName(new ImageSource("s_")));
    }
}
