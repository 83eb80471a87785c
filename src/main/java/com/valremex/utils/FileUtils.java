package com.valremex.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Returns the app folder dir on external storage, created if missing, ending with the separator.
     */
    public static String getDirPath(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), "nature" + File.separator + dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }
}
