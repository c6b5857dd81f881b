package com.tallavia.calligraphy.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the folder with everything in it.
     */
    public static void delFolder(String folderPath) {
        delete(new File(folderPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void mkdirIfnotExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The file's size in bytes, 0 when it does not exist.
     */
    public static long getFileLength(String path) {
        return new File(path).length();
    }
}
