/*
 * Places each URL's cache file in its own folder.
 */
package com.hls.code;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the HLS cache library, which can't be had here: it gives the file that holds the
 * HTTP cache of a URL, in a folder of its own for each URL under the app's cache folder.
 */
public class HlsCacheUtil {
    public static String getCachePath(Context context, String url) {
        File folder = new File(context.getCacheDir(), "hls/" + UUID.nameUUIDFromBytes(url.getBytes()));
        return new File(folder, "cache").getPath();
    }
}
