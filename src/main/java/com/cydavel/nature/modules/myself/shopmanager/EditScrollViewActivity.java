/*
 * Lets a shop owner view the shop's carousel images and add new ones, with EditScrollPresenter
 * doing the loading and uploading. onCreate registers the presenter on EventBus and asks it for
 * the list, and showView pulls the loaded list back into the grid and the counter. The add button
 * opens ShowImageCutActivity with every device picture, and the chosen images come back through
 * onNewIntent, where each is uploaded in turn. Through getShopId and getPath the view offers the
 * presenter the shop id and the current image. The presenter is unregistered in onDestroy.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.imagescan.ShowImageCutActivity;
import com.cydavel.nature.modle.item.GetScrollData;
import com.cydavel.nature.modules.iv.EditScrollView;
import com.cydavel.nature.presenter.EditScrollPresenter;
import com.valremex.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑店铺轮播图：列出轮播图，从相册（ShowImageCutActivity，最多6张）选图上传
 */
public class EditScrollViewActivity extends Activity implements EditScrollView {
    private GridView gv_scroll;
    private TextView tv_count;
    private EditScrollPresenter presenter;
    private String shopId;
    private String path;
    /**
     * Starts empty so that the adapter and the six-image check work before the first load;
     * showView replaces it with the presenter's list.
     */
    private List<GetScrollData> scrollList = new ArrayList<GetScrollData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editscrollview);
        shopId = getIntent().getStringExtra("ShopId");
        gv_scroll = (GridView) findViewById(R.id.gv_scroll);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // adapter is a field initializer, so it already exists here even though it is declared
        // below onCreate.
        gv_scroll.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six images is the cap, counted from the list last shown.
                if (scrollList.size() >= 6) {
                    ToastUtils.showToast(EditScrollViewActivity.this, "最多只能添加6张");
                    return;
                }
                Intent intent = new Intent(EditScrollViewActivity.this, ShowImageCutActivity.class);
                intent.putStringArrayListExtra("imgs", new ArrayList<String>());
                intent.putStringArrayListExtra("data", devicePictures());
                startActivity(intent);
            }
        });
        presenter = new EditScrollPresenter(this, this);
        presenter.registerEventBus();
        presenter.loadScrollList();
    }

    // ShowImageCutActivity 选好的图片逐张上传
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a non-empty "ShowImageCutActivity" extra are treated as picture
        // results; any other intent is ignored.
        if (!TextUtils.isEmpty(intent.getStringExtra("ShowImageCutActivity"))) {
            ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
            for (int i = 0; imgs != null && i < imgs.size(); i++) {
                // path is overwritten before each upload so that getPath() reports the image being
                // sent. An upload exception is logged and the loop moves on to the next image.
                path = imgs.get(i);
                try {
                    presenter.uploadScrollImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away, pairing with the registration in onCreate.
        presenter.unregisterEventBus();
        super.onDestroy();
    }

    private ArrayList<String> devicePictures() {
        ArrayList<String> list = new ArrayList<String>();
        // Newest pictures come first, sorted by modification time, and each row holds only the
        // file path column. A null cursor gives an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getShopId() {
        return shopId;
    }

    @Override
    public void showView() {
        // The presenter's list replaces the field, and the adapter reads the field on every call,
        // so notifying is enough to show it. For example, 4 images show "轮播图 4/6".
        scrollList = presenter.getScrollData();
        tv_count.setText("轮播图 " + scrollList.size() + "/6");
        adapter.notifyDataSetChanged();
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return scrollList.size();
        }

        @Override
        public Object getItem(int position) {
            return scrollList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the grid hands back an old view. Each row is 300 pixels high,
            // fills its cell and is cropped to fit.
            ImageView iv_scroll = convertView != null ? (ImageView) convertView : new ImageView(EditScrollViewActivity.this);
            iv_scroll.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            iv_scroll.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(EditScrollViewActivity.this).load(scrollList.get(position).getShopFile()).into(iv_scroll);
            return iv_scroll;
        }
    };
}
