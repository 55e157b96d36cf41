/*
 * Deletes file trees depth first.
 */
package com.js.movie.util;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null) return;
        // listFiles gives null for plain files; children go first because only an empty folder can
        // be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
