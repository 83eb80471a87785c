// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: download(...) does an HTTP GET to a file
// on a background thread; the RequestCallBack methods run on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * autoResume: an existing file at target is continued with a Range request (a 416 answer,
     * i.e. nothing left to fetch, is reported as a failure). autoRename: the file is renamed to the
     * name in the reply's Content-Disposition, if there is one.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each call starts its own thread instead of using a shared pool as xUtils does. The
        // method also returns nothing, so unlike the library's HttpHandler a download here cannot
        // be cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target, autoResume, autoRename, callBack);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils-download").start();
    }

    private void fetch(String url, String target, boolean autoResume, boolean autoRename,
                       final RequestCallBack<File> callBack) throws Exception {
        File file = new File(target);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        long have = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        final int code = conn.getResponseCode();
        if (code == 416) {
            throw new Exception("maybe the file has downloaded completely");
        }
        if (code >= 300) {
            throw new Exception("HTTP " + code + " " + conn.getResponseMessage());
        }
        if (code != 206) {
            have = 0;
        }
        long length = conn.getContentLength();
        final long total = length < 0 ? -1 : have + length;
        long current = have;
        long lastPost = 0;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, have > 0);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                // Progress is posted at most once every 100 ms, a fixed gap that ignores any rate
                // set on the callback.
                if (now - lastPost >= 100) {
                    lastPost = now;
                    postLoading(callBack, total, current);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        postLoading(callBack, total < 0 ? current : total, current);
        String disposition = conn.getHeaderField("Content-Disposition");
        if (autoRename && disposition != null) {
            Matcher m = FILE_NAME.matcher(disposition);
            if (m.find()) {
                File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
        }
        final File result = file;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<File>(result, code));
            }
        });
    }

    private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
