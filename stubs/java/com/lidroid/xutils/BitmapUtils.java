// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: display(ImageView, uri) hands on to
// Picasso 2.5.2 (URLs and file:// URIs; a plain path is loaded as a local file).
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView view, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (uri.startsWith("/")) {
            Picasso.with(context).load(new File(uri)).into(view);
        } else {
            Picasso.with(context).load(uri).into(view);
        }
    }
}
