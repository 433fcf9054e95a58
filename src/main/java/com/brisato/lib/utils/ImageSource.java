package com.brisato.lib.utils;

/**
 * Where a push message's image comes from; its prefix starts the image's file name.
 */
public final class ImageSource {

    public final String prefix;

    public ImageSource(String prefix) {
        this.prefix = prefix;
    }
}
