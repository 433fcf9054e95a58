/*
 * Holds one push message record: its text, link, target package, image and file identifiers with
 * their MD5 strings, a type code and an expiry time. Records move between components as an Android
 * Bundle, written by getBundle and read back by the Bundle constructor, so both must keep the same
 * key strings. Identity is the id alone: equals and hashCode ignore every other field, so a record
 * changed by update() still equals its earlier state and keeps its hash. The type code also
 * decides which storage key a record gets.
 */
package com.brisato.lib.utils;

import android.os.Bundle;

/**
 * 消息推送数据
 */
public final class PushData {

    public long id;

    public String title;

    public String content;

    public String url;

    public String filePath;

    public String packageName;

    public String fullContent;

    public String md5Img;

    public String md5ImgBig;

    public String md5File;

    public int version;

    public long imgId;

    public long bigImgId;

    /**
     * Zero unless set; the Bundle constructor reads it with getInt, which gives 0 for a missing
     * key, and getStorageKey maps 0 to the bare id form.
     */
    public int type = 0;

    public final static int[] typeCodes = { 1, 2, 3, 4, 5, 6 };

    /**
     * Package-private flags; of the three only hasDisplay is written to and read from the Bundle
     * and copied by the copy constructor, so isResUpdate and processed are false in every such
     * copy.
     */
    boolean isResUpdate = false;

    boolean hasDisplay = false;

    boolean processed = false;

    /**
     * Stored under the Bundle key "extime"; it stays 0 unless a constructor or update sets it.
     */
    public long expireTime = 0l;

    public String belongPkg;

    public PushData() {
    }

    public PushData(long id, int type, long imgId, long bigImgId, String title, String content, String url, String packageName, int version, String fullContent, String md5Img, String md5ImgBig,
            String md5File, long expireTime, String belongPkg) {
        super();
        this.id = id;
        this.type = type;
        this.imgId = imgId;
        this.title = title;
        this.content = content;
        this.url = url;
        this.packageName = packageName;
        this.version = version;
        this.bigImgId = bigImgId;
        this.fullContent = fullContent;
        this.md5File = md5File;
        this.md5Img = md5Img;
        this.md5ImgBig = md5ImgBig;
        this.expireTime = expireTime;
        this.belongPkg = belongPkg;
    }

    /**
     * Some keys differ from the field names ("filepath", "bigimgId", "fullcontent", "extime") and
     * must match getBundle exactly. A key absent from the bundle leaves a string field null and a
     * number or flag at 0 or false, the defaults Bundle getters return.
     */
    public PushData(Bundle bundle) {
        this.id = bundle.getLong("id");
        this.title = bundle.getString("title");
        this.content = bundle.getString("content");
        this.url = bundle.getString("url");
        this.filePath = bundle.getString("filepath");
        this.packageName = bundle.getString("packageName");
        this.version = bundle.getInt("version");
        this.imgId = bundle.getLong("imgId");
        this.type = bundle.getInt("type");
        this.bigImgId = bundle.getLong("bigimgId");
        this.fullContent = bundle.getString("fullcontent");
        this.md5File = bundle.getString("md5file");
        this.md5Img = bundle.getString("md5img");
        this.md5ImgBig = bundle.getString("md5imgbig");
        this.hasDisplay = bundle.getBoolean("hasDisplay");
        this.expireTime = bundle.getLong("extime");
        this.belongPkg = bundle.getString("belongPkg");
    }

    /**
     * Field-by-field copy that, unlike the full-argument constructor, also carries filePath and
     * hasDisplay.
     */
    public PushData(PushData pushData) {
        this.id = pushData.id;
        this.title = pushData.title;
        this.content = pushData.content;
        this.url = pushData.url;
        this.filePath = pushData.filePath;
        this.imgId = pushData.imgId;
        this.type = pushData.type;
        this.packageName = pushData.packageName;
        this.version = pushData.version;
        this.bigImgId = pushData.bigImgId;
        this.fullContent = pushData.fullContent;
        this.md5File = pushData.md5File;
        this.md5Img = pushData.md5Img;
        this.md5ImgBig = pushData.md5ImgBig;
        this.hasDisplay = pushData.hasDisplay;
        this.expireTime = pushData.expireTime;
        this.belongPkg = pushData.belongPkg;

    }

    /**
     * Builds a key from the id alone, e.g. id 7 gives "bigimg:7" when bigImage is true and "img:7"
     * otherwise.
     */
    public final String imageKey(boolean bigImage) {
        return bigImage ? "bigimg:" + this.id : "img:" + this.id;
    }

    /**
     * Replaces the content fields in place but leaves id, filePath and the three flags as they
     * were, so equality and hash code do not change.
     */
    public final void update(int type, long imgId, long bigImgId, String title, String content, String url, String packageName, int version, String fullContent, String md5Img, String md5ImgBig, String md5File,
            long expireTime, String belongPkg) {
        this.type = type;
        this.imgId = imgId;
        this.title = title;
        this.content = content;
        this.url = url;
        this.packageName = packageName;
        this.version = version;
        this.bigImgId = bigImgId;
        this.fullContent = fullContent;
        this.md5Img = md5Img;
        this.md5ImgBig = md5ImgBig;
        this.md5File = md5File;
        this.expireTime = expireTime;
        this.belongPkg = belongPkg;
    }

    /**
     * Uses bigImgId whatever the source is; with a prefix of "x" and bigImgId 9 the name is
     * "x9.png".
     */
    public final String buildImageFileName(ImageSource isrc) {
        return isrc.prefix + this.bigImgId + ".png";
    }

    /**
     * Types 4 and 5 all map to the one key "update"; types 2 and 3 are keyed per id, e.g. id 42 of
     * type 3 gives "download:42"; any other type, 0 included, gives the bare id such as "42".
     */
    public final String getStorageKey() {

        if (type == 5 || type == 4)
            return "update";
        else if (type == 2 || type == 3)
            return "download:" + this.id;
        else
            return String.valueOf(this.id);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final PushData other = (PushData) obj;
        if (this.id != other.id)
            return false;
        return true;
    }

    /**
     * Writes every Bundle-carried field, nulls included, under the keys the Bundle constructor
     * reads; a new field has to be added in both places to survive the round trip.
     */
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("url", url);
        bundle.putString("filepath", filePath);
        bundle.putString("packageName", packageName);
        bundle.putInt("version", version);
        bundle.putLong("imgId", imgId);
        bundle.putInt("type", type);
        bundle.putLong("bigimgId", bigImgId);
        bundle.putString("fullcontent", fullContent);
        bundle.putString("md5img", md5Img);
        bundle.putString("md5imgbig", md5ImgBig);
        bundle.putString("md5file", md5File);
        bundle.putBoolean("hasDisplay", hasDisplay);
        bundle.putLong("extime", expireTime);
        bundle.putString("belongPkg", belongPkg);
        return bundle;
    }

    public final long getId() {
        return this.id;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves; id 1 gives 31 * 1 + 1
        // = 32. This matches equals, which also compares only the id.
        result = prime * result + (int) (this.id ^ (this.id >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PushData [id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", filepath=");
        builder.append(this.filePath);
        builder.append(", packageName=");
        builder.append(this.packageName);
        builder.append(", fullContent=");
        builder.append(this.fullContent);
        builder.append(", md5Img=");
        builder.append(this.md5Img);
        builder.append(", md5ImgBig=");
        builder.append(this.md5ImgBig);
        builder.append(", md5File=");
        builder.append(this.md5File);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(", imgId=");
        builder.append(this.imgId);
        builder.append(", bigimgId=");
        builder.append(this.bigImgId);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", isResUpdate=");
        builder.append(this.isResUpdate);
        builder.append(", expireTime=");
        builder.append(this.expireTime);
        builder.append(", belongPkg=");
        builder.append(this.belongPkg);
        builder.append("]");
        return builder.toString();
    }

}
