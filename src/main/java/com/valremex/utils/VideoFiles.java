/*
 * Builds time-stamped .mp4 paths inside a folder in external storage, creating that folder on
 * demand; only the path is produced, no file is created.
 */
package com.valremex.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFiles {

    public static String videoFolderName = "qupai_video_test";

    /**
     * Pattern with millisecond precision, so paths generated in different milliseconds differ.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    public static File getVideoFolder() {
        // mkdirs also creates missing parent directories.
        File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + videoFolderName);
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        return videoFolder;
    }
    public static String generateVideoPath() {
        String time = dateFormat.format(new Date());
        // Yields the folder path plus "video_<timestamp>.mp4".
        String path = VideoFiles.getVideoFolder() + File.separator + "video_" + time + ".mp4";
        return path;
    }
}
