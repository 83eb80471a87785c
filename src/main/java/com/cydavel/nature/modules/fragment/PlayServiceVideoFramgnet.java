/*
 * Shows a cover image for a video and, on a tap of the play button, downloads the video to a local
 * file and plays it in a VideoView. onCreateView copies both URLs out of the arguments, loads the
 * cover, and wires the play button and the completion listener. The tap hides the button and calls
 * downVideoAndPlay, whose callbacks drive the progress bar and start playback once a file is on
 * disk. When playback ends, the button and cover are shown again, so the same path can run once
 * more.
 */
package com.cydavel.nature.modules.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.cydavel.nature.R;
import com.valremex.utils.FileUtils;
import com.valremex.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Both URLs are kept in the arguments Bundle, so the system can rebuild the fragment with the
 * empty constructor after a rotation or a restore.
 */
public class PlayServiceVideoFramgnet extends Fragment {

    private ImageView play;
    private VideoView videoView;
    private ImageView picture;
    private ProgressBar video_loading_bar;
    private DisplayImageOptions options;

    /**
     * Filled in onCreateView from the arguments, not in the constructor, so it is set even when
     * the system rebuilt the fragment with the empty constructor.
     */
    private String pictureUrl;

    public PlayServiceVideoFramgnet() {
    }

    /**
     * Nothing is stored in fields here; onCreateView reads these keys back, so the key strings
     * must match there.
     */
    public PlayServiceVideoFramgnet(String pictureUrl, String linkVideo) {
        Bundle args = new Bundle();
        args.putString("pictureUrl", pictureUrl);
        args.putString("linkVideo", linkVideo);
        setArguments(args);
    }

    private String linkVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes from the XML are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.include_video_imageview, null);
        pictureUrl = getArguments().getString("pictureUrl");
        linkVideo = getArguments().getString("linkVideo");

        // RGB_565 stores two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.friends_sends_pictures_no)
                        .showImageOnFail(R.drawable.friends_sends_pictures_no)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
        picture = (ImageView) view.findViewById(R.id.include_picture);
        videoView = (VideoView) view.findViewById(R.id.include_videoview);
        video_loading_bar = (ProgressBar) view.findViewById(R.id.video_loading_bar);
        play = (ImageView) view.findViewById(R.id.include_play);
        // Shows the placeholder drawable while loading and on failure, and caches the cover both
        // in memory and on disk.
        ImageLoader.getInstance().displayImage(pictureUrl, picture, options);


        //播放
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays hidden during the download, so it can't start a second one;
                // only the failure branch without a file or the end of playback shows it again.
                play.setVisibility(View.GONE);
                downVideoAndPlay(linkVideo, video_loading_bar);
            }
        });

//        播放监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The cover was hidden when playback started, so both views return for a replay.
                play.setVisibility(View.VISIBLE);
                picture.setVisibility(View.VISIBLE);

            }
        });
        return view;
    }


    private void downVideoAndPlay(String linkVideo, final ProgressBar video_loading_bar) {
        //找到要保存的路径

        String[] split = linkVideo.split("/");
        final String saveUri = FileUtils.getDirPath("video") + split[split.length - 1];
        //创建最基本的网络请求的对象
        HttpUtils httpUtils = new HttpUtils();
        //需要异步和 断点续传
        httpUtils.download(linkVideo, saveUri, true, true, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                //开始; 弹出提示
                video_loading_bar.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //加载; 设置进度
                double d = ((double) ((int) current)) * 100.0 / ((double) ((int) total));
                video_loading_bar.setProgress((int) d);
                Log.i("onLoading", (int) d + "");
                super.onLoading(total, current, isUploading);

            }

            @Override
            public void onFailure(HttpException error, String message) {
                // A file already at saveUri, e.g. one left by an earlier download of the same URL,
                // is played instead of reporting the failure.
                if (new File(saveUri).exists()) {
                    video_loading_bar.setVisibility(View.GONE);
                    picture.setVisibility(View.GONE);
                    videoView.setVideoPath(saveUri);
                    videoView.requestFocus();
                    videoView.start();
                    Log.i("onFailure", "saveUri----" + saveUri);

                } else {
                    // Without a file, the bar is hidden and the button returns so the user can
                    // retry; the cover is still visible.
                    ToastUtils.showToast(getActivity(), "视频下载失败");
                    video_loading_bar.setVisibility(View.GONE);
                    play.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> t) {

                //加载完成,隐藏
                picture.setVisibility(View.GONE);
                // The cover is hidden first so the video surface underneath is seen once playback
                // starts.
                videoView.setVideoPath(saveUri);
                videoView.requestFocus();
                videoView.start();
                videoView.dispatchWindowFocusChanged(true);
                Log.i("onSuccess", "saveUri----" + saveUri);
                video_loading_bar.setVisibility(View.GONE);
            }
        });
    }
}
