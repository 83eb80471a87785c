/*
 * Shows local image file paths in a grid with a checkbox on each, and limits how many can be
 * checked. Selection is kept in mSelectMap, keyed by list position. count holds a running total
 * that drives the limit check and the text of the finish button passed in. Cells are recycled
 * through ChildViewHolder, and getImgsList turns the map back into the checked paths.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.cydavel.nature.R;
import com.cydavel.nature.imagescan.MyImageView;
import com.valremex.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowCHangelvChildAdapter extends BaseAdapter {

    private List<String> list;         //绑定data
    List<Integer> listCount = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * Maps each position to its checked state. Positions never toggled have no entry and show as
     * unchecked.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<>();
    /**
     * Running total of checked boxes, changed only by clicks. It is compared with maxCount before
     * a new check is accepted.
     */
    int count = 0;
    /**
     * Default value only; the constructor always replaces it.
     */
    private int maxCount = 9;
    private Button btnChoose;
    private ArrayList<String> imgs = new ArrayList<>();
    private Activity activity;

    public ShowCHangelvChildAdapter(Activity context, List<String> list, int maxCount, Button btnChoose) {
        this.list = list;
        this.maxCount = maxCount;

        mInflater = LayoutInflater.from(context);

        this.activity = context;
        this.btnChoose = btnChoose;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChildViewHolder sameHolder;
        final String path = list.get(position);

        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.grid_child_item, null);

            sameHolder = new ChildViewHolder();

            sameHolder.image = (MyImageView) convertView
                    .findViewById(R.id.child_image);

            sameHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_checkbox);

            convertView.setTag(sameHolder);
        } else {

            sameHolder = (ChildViewHolder) convertView.getTag();
        }
        sameHolder.image.setTag(path);

        // A new listener on each bind captures this call's position, so a recycled checkbox
        // records its state under the item it now shows.
        sameHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    // count > maxCount - 1 means the limit is already reached. With maxCount 9 and
                    // nine boxes checked, a tenth tap is undone and a toast is shown, and count
                    // stays at 9.
                    if (count > maxCount - 1) {
                        ToastUtils.showToast(activity, "最多只能选择" + maxCount + "张");
                        checkBox.setChecked(false);
                        return;
                    } else {
                        addAnimation(sameHolder.checkBox);
                        count++;
                    }
                } else {
                    count--;
                }
                // The button shows the total against the limit, for example 3/9 after three
                // checks.
                btnChoose.setText("完成\t" + count + "/" + maxCount);
                mSelectMap.put(position, checkBox.isChecked());

            }
        });

        // Runs after the listener is set. setChecked does not fire an OnClickListener, so
        // restoring a recycled box's state leaves count untouched.
        sameHolder.checkBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);

        String imageUrl = ImageDownloader.Scheme.FILE.wrap(path);
        // RGB_565 uses two bytes per pixel instead of four. IN_SAMPLE_INT decodes at an integer
        // downscale, and considerExifParams applies the rotation stored in the file's EXIF data.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.friends_sends_pictures_no)
                .showImageOnFail(R.drawable.friends_sends_pictures_no)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, sameHolder.image, options);

        return convertView;

    }

    public static class ChildViewHolder {
        public MyImageView image;
        public CheckBox checkBox;
    }

    private void addAnimation(View view) {
        // Scale rises from 0.5 to 1.3 and settles back to 1 over 150 ms, giving a short bounce on
        // each accepted check.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f,

                1.25f, 1.2f, 1.15f, 1.1f, 1f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules)
        );
        set.setDuration(150);
        set.start();
    }

    public ArrayList<String> getImgsList() {
        // Rebuilds imgs on every call, so repeated calls give the same entries. Order follows
        // grid order.
        imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // get returns null for positions that were never clicked, so the null test is needed
            // before the value is unboxed.
            Boolean checked = mSelectMap.get(i);
            if (checked != null && checked) {
                imgs.add(list.get(i));
            }
        }
        return imgs;
    }
}
