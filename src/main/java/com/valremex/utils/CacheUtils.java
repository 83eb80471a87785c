/*
 * getTotalCacheSize adds the internal cache size and, when external storage is mounted, the
 * external one, then formats the byte count. clearAllCache empties the same directories through
 * the recursive deleteDir.
 */
package com.valremex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache dirs (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = FileManager.calculateSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            size += FileManager.calculateSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null here; deleteDir returns on null.
            deleteDir(context.getExternalCacheDir());
        }
    }

    // Deletes the contents of dir, keeps dir itself
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, which ends the walk for this directory.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first because File.delete fails on a non-empty one.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes the result is "0K". Otherwise the largest unit that is at least 1 is
        // used, rounded half up to two places: 1536 bytes gives "1.50KB", and 1536000 gives
        // "1.46MB".
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
