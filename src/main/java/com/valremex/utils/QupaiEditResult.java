/*
 * Wraps the bundle stored under "qupai.edit.result" in a returned intent and exposes its output
 * file path, thumbnail path array and duration.
 */
package com.valremex.utils;

import android.content.Intent;
import android.os.Bundle;

public class QupaiEditResult {
    public static final String RESULT_KEY = "qupai.edit.result";

    public static final String PATH_KEY = "path", THUMBNAIL_KEY = "thumbnail", DURATION_KEY = "duration";

    private final Bundle bundle;

    public QupaiEditResult(Intent data) {
        // The bundle is read once here, and each getter reads from it. getDuration returns 0 when
        // no duration is stored.
        bundle = data.getBundleExtra(RESULT_KEY);
    }

    /**
     * 获取编辑结果文件路径
     */
    public String getPath() {
        return bundle.getString(PATH_KEY);
    }

    /**
     * 视频封面缩略图列表
     */
    public String[] getThumbnails() {
        return bundle.getStringArray(THUMBNAIL_KEY);
    }

    /**
     * 编辑结果视频时长
     */
    public long getDuration() {
        return bundle.getLong(DURATION_KEY);
    }
}
