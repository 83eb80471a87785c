/*
 * Starts the camera at once in init() and again on each tap, each time with a fresh videoPath.
 * When the camera returns RESULT_OK, onActivityResult checks that the file was written and saves a
 * JPEG cover beside it. It then uploads the video and the cover on a worker thread. Only after
 * both uploads succeed does it open the publish screen on the UI thread and close itself. An
 * upload IOException keeps the user here with a toast.
 */
package com.cydavel.nature.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.qupai.cloud.VideoCloud;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.VideoFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄视频秀：records a video with the camera app into the video folder, saves a cover next to
 * it, uploads both to the video cloud, then opens VideoActivity ("videoFile" the local file,
 * "videoUrl", "imageUrl" their host/path on the cloud) to publish it.
 */
public class VideoNewActivity extends VideoBaseActivity {

    private static final int RECORD_VIDEO = 1;
    private TextView tv_video_record;
    /**
     * Set by record() before the camera starts and read back when the result arrives; the returned
     * Intent is never used to find the file.
     */
    private String videoPath;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_new;
    }

    @Override
    protected void findViews() {
        tv_video_record = (TextView) findViewById(R.id.tv_video_record);
    }

    @Override
    protected void widgetListener() {
        tv_video_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
    }

    @Override
    protected void init() {
        record();
    }

    private void record() {
        // A new path for each attempt, so a retake records into its own file rather than over the
        // last one.
        videoPath = VideoFiles.generateVideoPath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
        // 视频秀最长 15 秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        // Without this check, startActivityForResult would throw ActivityNotFoundException on a
        // device with no camera app.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, RECORD_VIDEO);
        } else {
            ToastUtils.showToast(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD_VIDEO || resultCode != Activity.RESULT_OK) {
            return;
        }
        File video = new File(videoPath);
        // A camera app can report RESULT_OK without writing to EXTRA_OUTPUT, so the file itself is
        // checked before any cover or upload work.
        if (!video.exists() || video.length() <= 0) {
            ToastUtils.showToast(this, "视频录制失败");
            return;
        }
        // The cover keeps the video's name with the extension swapped, e.g. a path ending in
        // name.mp4 gives name.jpg.
        final String coverPath = videoPath.substring(0, videoPath.lastIndexOf('.')) + ".jpg";
        Bitmap cover = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // createVideoThumbnail returns null when no frame can be read; then no cover file is
        // written, and a failed write is only logged.
        if (cover != null) {
            try {
                FileOutputStream out = new FileOutputStream(coverPath);
                cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 上传视频和封面到视频云，发表时用它们的地址
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The uploads run one after the other off the UI thread; if the video upload
                    // throws, the cover is never sent.
                    final String videoUrl = VideoCloud.upload(new File(videoPath));
                    final String imageUrl = VideoCloud.upload(new File(coverPath));
                    // Starting the next activity and calling finish() must happen on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VideoNewActivity.this, VideoActivity.class);
                            intent.putExtra("videoFile", videoPath);
                            intent.putExtra("videoUrl", videoUrl);
                            intent.putExtra("imageUrl", imageUrl);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(VideoNewActivity.this, "视频上传失败");
                        }
                    });
                }
            }
        }).start();
    }
}
