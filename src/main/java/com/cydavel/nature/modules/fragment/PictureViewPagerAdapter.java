/*
 * Feeds a ViewPager with caller-owned ImageViews, one per URL, loading each through the Universal
 * Image Loader with EXIF orientation honoured. A tap opens ShowScrPicActivity with the whole URL
 * list and the tapped index, and a long press offers a two-item dialog whose first item asks the
 * loader for the URL kept in the view's tag. A separate save path runs connectHanlder, then
 * saveFileRunnable on a worker thread, then messageHandler, sharing mBitmap, mFileName,
 * mSaveDialog and mSaveMessage between them. getImage, getImageStream and readStream are blocking
 * HTTP helpers that must run off the UI thread.
 */
package com.cydavel.nature.modules.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.temp.ShowScrPicActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PictureViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imageViewList;// 广告的条目
    private List<String> imgUrl;
    private DisplayImageOptions options;
    //----------------------
    private static final String TAG = "IcsTestActivity";

    /**
     * Resolved once when the class loads, under the external storage root.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/download_test/";

    /**
     * State for the save path: mBitmap and mFileName must be set before connectHanlder gets a
     * message, mSaveDialog is shown by connectHanlder and dismissed by messageHandler, and
     * mSaveMessage carries the outcome from the worker thread to messageHandler.
     */
    private Bitmap mBitmap;
    private ImageView mImageView;
    private Button mBtnSave;
    private ProgressDialog mSaveDialog = null;
    private String mFileName;
    private String mSaveMessage;

    public PictureViewPagerAdapter(Context context,
                                   List<ImageView> imageViewList, List<String> imgUrl) {
        this.imageViewList = imageViewList;
        this.imgUrl = imgUrl;
        this.context = context;
        // Beyond the placeholder and caching settings, considerExifParams makes the loader rotate
        // decoded images according to their EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.friends_sends_pictures_no)
                .showImageOnFail(R.drawable.friends_sends_pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return imgUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 当滑动的view和初始化的时候返回的<code>instantiateItem(ViewGroup container, int position)</code>对象一样的时候就可以显示
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Only detaches; the view stays in imageViewList and is reattached when the page comes
        // back.
        container.removeView(imageViewList.get(position));
    }

    /*** 初始化条目里面的内容 */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = imageViewList.get(position);
        // 加载图片
        ImageLoader.getInstance().displayImage(imgUrl.get(position % imageViewList.size()),
                iv, options);

        // Skipping the add avoids IllegalStateException for a view still attached from an earlier
        // call.
        if (imageViewList.get(position).getParent() == null) {
            container.addView(iv);
        }

        // 点击打开大图浏览
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowScrPicActivity.class);
                // putStringArrayListExtra needs an ArrayList, so this raw cast throws
                // ClassCastException at tap time if the caller passed another List type.
                intent.putStringArrayListExtra("ImageUrls", (ArrayList) imgUrl);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        // The URL is kept on the view so the long-press handler can read it from the view it
        // receives.
        iv.setTag(imgUrl.get(position % imageViewList.size()));
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                final String tag = (String) v.getTag();
                // The dialog reports the index into items: 0 starts the save, 1 or anything else
                // just closes.
                final String[] items = {"保存到手机", "取消"};
                AlertDialog.Builder DIALOGmessageBuilder = new AlertDialog.Builder(context)
                        .setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Only exceptions thrown while loadImage is being called
                                        // are caught; the load itself runs asynchronously and
                                        // reports to the listener.
                                        try {
                                            ImageLoader.getInstance().loadImage(tag, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                }
                                            });
                                        } catch (Exception e) {
                                            Toast.makeText(context, "无法链接网络！", Toast.LENGTH_LONG)
                                                    .show();
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                DIALOGmessageBuilder.create().show();
                // Returning true consumes the long press, so the tap handler does not also fire on
                // release.
                return true;
            }


        });
        return imageViewList.get(position);
    }


    /**
     * Shows an indeterminate progress dialog and starts the save thread only when mBitmap is set;
     * with no bitmap the message has no effect.
     */
    private Handler connectHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "display image");
            if (mBitmap != null) {
                mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);

                new Thread(saveFileRunnable).start();
            }
        }
    };
    /**
     * Runs on a worker thread, records the result text, then posts to messageHandler because the
     * dialog and toast belong to that handler's thread.
     */
    private Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }

    };
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Relies on mSaveDialog having been created by connectHanlder for this save.
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }

    };

    public void saveFile(Bitmap bm, String fileName) throws IOException {

        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {

            // mkdir creates only the last path level and its result is ignored; if the folder is
            // still missing, the FileOutputStream below throws FileNotFoundException, which
            // saveFileRunnable reports as a failed save.
            dirFile.mkdir();

        }

        File myCaptureFile = new File(ALBUM_PATH + fileName);

        // Opened before the try, so a failed open leaves nothing to close; an existing file with
        // the same name is overwritten.
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));

        try {
            // Written as JPEG at quality 80; the finally block closes the stream even if compress
            // or flush throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            bos.flush();
        } finally {
            bos.close();
        }

    }

    public byte[] getImage(String path) throws Exception {

        URL url = new URL(path);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Only the connect timeout is set, at 5000 ms; with the default read timeout of zero a
        // stalled read can block indefinitely.
        conn.setConnectTimeout(5 * 1000);

        conn.setRequestMethod("GET");

        // The stream is opened before the status check, so HTTP error statuses surface as an
        // IOException from getInputStream rather than as the null return.
        InputStream inStream = conn.getInputStream();

        if (conn.getResponseCode() == 200) {

            return readStream(inStream);

        }

        return null;

    }

    public InputStream getImageStream(String path) throws Exception {

        URL url = new URL(path);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setConnectTimeout(5 * 1000);

        conn.setRequestMethod("GET");

        // Here the status is checked first and null is returned for any status other than 200; a
        // returned stream belongs to the caller, who must close it.
        if (conn.getResponseCode() == 200) {

            return conn.getInputStream();

        }

        return null;

    }

    public static byte[] readStream(InputStream inStream) throws Exception {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        // Copies in 1024-byte chunks until read returns -1; an empty stream yields an empty array.
        byte[] buffer = new byte[1024];

        int len = 0;

        while ((len = inStream.read(buffer)) != -1) {

            outStream.write(buffer, 0, len);

        }

        outStream.close();

        // The caller's input stream is closed too, so it cannot be read after this call.
        inStream.close();

        return outStream.toByteArray();

    }
}
