/*
 * Feeds a ViewPager from a caller-owned list of prebuilt ImageViews, one page per URL, and fills
 * each page by passing its URL to the Universal Image Loader singleton with options built once in
 * the constructor. instantiateItem returns the ImageView itself as the page key, so
 * isViewFromObject only compares identity, and destroyItem only detaches the view so it can be
 * attached again later.
 */
package com.cydavel.nature.modules.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PictureViewPager2Adapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imageViewList;// 广告的条目
    private List<String> imgUrl;// 广告的条目
    private DisplayImageOptions options;

    public PictureViewPager2Adapter(Context context,
                                   List<ImageView> imageViewList, List<String> imgUrl) {
        this.imageViewList = imageViewList;
        this.imgUrl = imgUrl;
        this.context = context;
        // Loading and failed loads show the same placeholder drawable, results are cached in
        // memory and on disk, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.friends_sends_pictures_no)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.friends_sends_pictures_no)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The page count follows the URL list, so the view list must hold at least as many entries
        // or get(position) throws.
        return imgUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 当滑动的view和初始化的时候返回的<code>instantiateItem(ViewGroup container, int position)</code>对象一样的时候就可以显示
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(imageViewList.get(position));
    }

    /*** 初始化条目里面的内容 */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imageViewList.get(position);
        // 加载图片
        ImageLoader.getInstance().displayImage(imgUrl.get(position % imageViewList.size()), iv, options);
        // A view whose page has not been destroyed yet still has a parent, and adding a child that
        // already has one throws IllegalStateException.
        if (imageViewList.get(position).getParent() == null) {
            container.addView(iv);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return imageViewList.get(position);
    }

}
