/*
 * A null or zero-length string counts as empty.
 */
package com.js.movie.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
