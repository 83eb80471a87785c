/*
 * Shows one product's detail page from a GoodsDetailsBean that must be handed in through
 * setDetailData before the view is created, since onCreateView reads it at once to fill the text,
 * gallery, guarantee grid and spec rows. Clicks go to GoodsDetailPresenter, whose results come
 * back through the GoodsContract.View methods here: counts, like success, favorite state and the
 * view_suyuan flag. Spec choices are priced by a direct server call, whose answer updates the
 * prices and posts the chosen product id on EventBus. A square, auto-turning banner and a
 * full-screen pager owned by the activity show the same gallery list, so a banner index opens the
 * same picture full screen.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.cydavel.nature.R;
import com.cydavel.nature.event.PageIndexEvent;
import com.cydavel.nature.event.ProductIdEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.GoodsDetailsBean;
import com.cydavel.nature.modle.SpecBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.OverScrollListeners;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;

public class GoodsFragment extends Fragment implements GoodsContract.View {

    //******************View分割线******************\\

    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.tv_collection)
    private TextView tvCollection;
    @ViewInject(R.id.iv_collection)
    private ImageView ivColection;
    @ViewInject(R.id.tv_user_change_count)
    private TextView tvUserChange;
    @ViewInject(R.id.tv_zan)
    private TextView tvZan;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.iv_zan)
    private ImageView ivZan;
    @ViewInject(R.id.gv_guarantee)
    private GridView gvGuarantee;
    @ViewInject(R.id.tv_goods_name)
    private TextView tvGoodsName;
    @ViewInject(R.id.tv_goods_price)
    private TextView tvGoodsPrice;
    @ViewInject(R.id.tv_goods_promotion_price)
    private TextView tvGoodsPromotionPrice;
    @ViewInject(R.id.tv_goods_detail)
    private TextView tvGoodsDetail;
    @ViewInject(R.id.view_promotion)
    private View viewPrommotion;

    /**
     * This label, the pager and mParent are looked up in the host activity's layout, not in this
     * fragment's view.
     */
    private TextView tvPicIndex;
    private ViewPager vpShopPic;
    /**
     * Full-screen gallery container: a banner click shows it, and a photo tap or dissmitPic hides
     * it.
     */
    private View mParent;
    private ConvenientBanner convenientBanner;

    //******************View分割线******************\\

    private GoodsDetailsBean mGoodsDetailsBean;

    /**
     * Number of spec groups in the bean; getSpecPrice waits until this many slots in mSpecId are
     * filled.
     */
    private int specCount;//规格数量

    /**
     * One slot per spec group, holding the chosen option id, or null while that group has no
     * choice.
     */
    private String[] mSpecId = new String[3];//选择的规格ID

    /**
     * Last checked button per group; it is unchecked by hand when another option in the same group
     * is checked.
     */
    private RadioButton[] mOldRb = new RadioButton[3];

    /**
     * Set by dianZanSuccess, because the bean's like status stays as loaded and would otherwise
     * allow another request.
     */
    private boolean mDianZanDone;//本页已点赞成功

    //******************实现类分割线******************\\

    private GoodsDetailPresenter mPresenter;

    @ViewInject(R.id.view_suyuan)
    private View viewSuYuan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_goodsdetail_goods, null);
        // Injection must run first, since every later step touches the @ViewInject fields and the
        // @OnClick handlers are bound here.
        ViewUtils.inject(this, view);

        // Created before initView, which calls it for statistics and the view_suyuan check.
        mPresenter = new GoodsDetailPresenter(this);

        setScrollView();
        // The full-screen pager is set up before the banner because the banner's click handler
        // uses vpShopPic and mParent.
        setPhotoView(view);
        setConvenientBannerConfig(view);
        initConvenientBanner();
        initView();
        setGuarantee(mGoodsDetailsBean.getData().getGuaranteeList());
        setSpec(view, mGoodsDetailsBean.getData().getLstSpec());

        return view;
    }

    private void setScrollView() {
        { // 弹性滑动效果
            // Attaches a bounce effect to the scroll view and reports overscroll updates to a
            // listener built for the host activity.
            OverScrollDecoratorHelper.setUpOverScroll(mScrollView)
                    .setOverScrollUpdateListener(OverScrollListeners.getOverScrollListener(getActivity()));
        }
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView and the click
     * handlers read this bean directly.
     */
    public void setDetailData(GoodsDetailsBean bean) {
        this.mGoodsDetailsBean = bean;
    }

    private void initView() {
        tvGoodsName.setText(mGoodsDetailsBean.getData().getGoodsName());
        tvGoodsDetail.setText(mGoodsDetailsBean.getData().getIntroduction());
        tvGoodsPromotionPrice.setText("¥" + mGoodsDetailsBean.getData().getPromotionPrice());
        // The promotion row is hidden when the promotion price equals the regular price by equals,
        // and shown otherwise next to the struck-through regular price.
        if (mGoodsDetailsBean.getData().getPromotionPrice().equals(mGoodsDetailsBean.getData().getPrice())) {
            viewPrommotion.setVisibility(View.GONE);
        } else {
            viewPrommotion.setVisibility(View.VISIBLE);
        }
        tvGoodsPrice.setText("¥" + mGoodsDetailsBean.getData().getPrice());
        // Strikes the regular price through so it reads as the old price beside the promotion
        // price.
        tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mPresenter.getGoodsStatis(mGoodsDetailsBean.getData().getGoodsId());
        mPresenter.isSuYuan(mGoodsDetailsBean.getData().getGoodsId());

        { // 收藏、点赞
            // Status 1 marks the goods as already favorited or liked; any other value keeps the
            // layout's default icon and label.
            if (mGoodsDetailsBean.getData().getMyFavoriteShopGoodsStatus() == 1) {
                ivColection.setImageResource(R.drawable.collection_purple);
                tvCollection.setText("已收藏");
            }

            if (mGoodsDetailsBean.getData().getDianZanStatus() == 1) {
                ivZan.setImageResource(R.drawable.dianzan_purple);
            }
        }
    }

    @OnClick({R.id.iv_reduce, R.id.iv_add})
    private void onClickChange(View v) {
        // Parses the shown quantity. Reducing stops at 1 and adding has no cap, so "1" stays 1 on
        // reduce and "3" becomes 4 on add.
        int count = Integer.valueOf(tvUserChange.getText().toString());
        if (v.getId() == R.id.iv_reduce) {
            if (count > 1) {
                count--;
            }
        } else if (v.getId() == R.id.iv_add) {
            count++;
        }
        tvUserChange.setText(count + "");
    }

    @OnClick(R.id.ll_collection)
    private void onClickMyFavorite(View v) {
        // The label is the only favorite state kept here: the flag is true when it reads the
        // not-favorited text that updateCollection sets, and it is passed to the presenter with
        // the shop and goods ids.
        boolean isCollect = tvCollection.getText().toString().equals("未收藏");
        mPresenter.onClickFavoriteGoods(mGoodsDetailsBean.getData().getShopId(),
                mGoodsDetailsBean.getData().getGoodsId(), isCollect);
    }

    @OnClick(R.id.ll_zan)
    private void onClickDianZan(View v) {
        // A like request is sent only while the bean's status is 0 and no like has succeeded here.
        if (mGoodsDetailsBean.getData().getDianZanStatus() == 0 && !mDianZanDone) {
            mPresenter.onClickGoodsDianzan(mGoodsDetailsBean.getData().getGoodsId());
        }
    }

    @OnClick(R.id.ll_msb)
    private void onClickMsg(View v) {
        PageIndexEvent event = new PageIndexEvent();
        // Posts index 2 on the default EventBus for a subscriber elsewhere to act on.
        event.setIndex(2);
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.tv_suyuan)
    private void onClickSuYuan(View v) {
        Intent intent = new Intent(getContext(), LoadUrlActivity.class);
        // The "url" key must match the key LoadUrlActivity reads; the address joins
        // ServerAPI.baseUrl, a fixed page path and the goods id as a query parameter.
        intent.putExtra("url", ServerAPI.baseUrl + "/gc_community/m/html/orderOriginDetailsVideo.html?goodsId=" + mGoodsDetailsBean.getData().getGoodsId());
        startActivity(intent);
    }

    private void setPhotoView(View view) {
        // The host activity's layout must contain all three views, or the calls below fail on
        // null.
        mParent = getActivity().findViewById(R.id.parent);
        vpShopPic = (ViewPager) getActivity().findViewById(R.id.vp_show_pic);
        tvPicIndex = (TextView) getActivity().findViewById(R.id.tv_pic_index);
        vpShopPic.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing gallery list gives zero pages instead of failing.
                if (mGoodsDetailsBean.getData().getGoodsGalleryURL() == null) {
                    return 0;
                }
                return mGoodsDetailsBean.getData().getGoodsGalleryURL().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(getActivity());
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads each picture when the pager creates that page, and destroyItem
                // removes the page view again, so only pages near the current one stay attached.
                Picasso
                        .with(getContext())
                        .load(mGoodsDetailsBean.getData()
                                .getGoodsGalleryURL().get(position))
                        .into(photoView);
                container.addView(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a picture closes the full-screen viewer.
                        mParent.setVisibility(View.GONE);
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        vpShopPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based position over the total; for example, the third of five pictures
                // reads "3/5".
                tvPicIndex.setText((position + 1) + "/" + vpShopPic.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set once before any page is selected, as page 1 of the count.
        tvPicIndex.setText("1/" + vpShopPic.getAdapter().getCount());
    }

    private void setConvenientBannerConfig(View view) {
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Width and height both take the display width, so a 1080 px wide display gives a 1080 by
        // 1080 banner.
        int width = display.getWidth();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(width, width);
        convenientBanner.setLayoutParams(params);
    }

    private void initConvenientBanner() {
        // The banner uses the same gallery list as vpShopPic, so a clicked banner index opens the
        // same picture in the full-screen pager.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder() {
                        return createImageHolder();
                    }

                    public BannerImageHolder createImageHolder() {
                        return new BannerImageHolder();
                    }
                }, mGoodsDetailsBean.getData()
                .getGoodsGalleryURL())
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        vpShopPic.setCurrentItem(position);
                        mParent.setVisibility(View.VISIBLE);
                    }
                });
        try {
            // The transformer is created by class name from StackTransformer's own simple name;
            // any exception is caught, and the banner then keeps its default page transition.
            ABaseTransformer transformer = (ABaseTransformer) Class.forName("com.ToxicBakery.viewpager.transforms." + StackTransformer.class.getSimpleName()).newInstance();
            convenientBanner.getViewPager().setPageTransformer(true, transformer);
        } catch (Exception e) {

        }
    }

    @Override
    public void setZanAndCmCount(String zan, String cm) {
        tvZan.setText(zan);
        tvComment.setText(cm);
    }

    @Override
    public void dianZanSuccess() {
        // The icon is recolored here; the flag is what stops onClickDianZan from sending a repeat
        // like.
        mDianZanDone = true;
        ivZan.setImageResource(R.drawable.dianzan_purple);
    }

    @Override
    public void updateCollection(boolean doCollection) {
        // Sets both the icon and the label that onClickMyFavorite later reads as the favorite
        // state.
        if (doCollection) {
            ivColection.setImageResource(R.drawable.collection_purple);
            tvCollection.setText("已收藏");
        } else {
            ivColection.setImageResource(R.drawable.collection_gray);
            tvCollection.setText("未收藏");
        }
    }

    /**
     * Hides the full-screen viewer if it is showing and returns true only then, so a caller can
     * tell whether anything was closed.
     */
    public boolean dissmitPic() {
        if (mParent.getVisibility() == View.VISIBLE) {
            mParent.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Banner page holder: createView builds one center-cropped ImageView, and UpdateUI loads the
     * page's URL into that same view.
     */
    public class BannerImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            loadImage(context, position, data);
        }

        public void loadImage(Context context, int position, String data) {
            Picasso
                    .with(context)
                    .load(data)
                    .into(imageView);
        }
    }

    /**
     * onResume starts turning every 3000 ms and onPause stops it, so the banner turns only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        convenientBanner.stopTurning();
    }

    private void setGuarantee(List<String> guaranteeList) {

        //适配数据
        List<Map<String, Object>> data = new ArrayList<>();
        // Each guarantee text becomes one grid cell with the same icon; an empty list gives an
        // empty grid.
        for (int i = 0; i < guaranteeList.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("iv_guarantee", R.drawable.guarantee);
            item.put("tv_guarantee", guaranteeList.get(i));
            data.add(item);
        }

        //创建适配器
        String[] from = {"iv_guarantee", "tv_guarantee"};
        // The from keys and the view ids pair by position: the icon goes to iv_guarantee and the
        // text goes to tv_guarantee.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.item_guarantee, from,
                new int[]{R.id.iv_guarantee, R.id.tv_guarantee});

        //关联适配器
        gvGuarantee.setAdapter(adapter);
    }

    private void setSpec(View view, List<GoodsDetailsBean.DataBean.LstSpecBean> lstSpec) {
        View view0 = view.findViewById(R.id.widght_spec_0);
        View view1 = view.findViewById(R.id.widght_spec_1);
        View view2 = view.findViewById(R.id.widght_spec_2);
        // Set here, before any spec listener exists that could call getSpecPrice.
        specCount = lstSpec.size(); // 规格数量
        // The spec groups fill the three rows in order and unused rows are hidden; for example,
        // two groups fill rows 0 and 1 and hide row 2.
        switch (lstSpec.size()) {
            case 0:
                view0.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                break;
            case 1:
                setSpecRadioButton(view0, lstSpec.get(0), 0);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                break;
            case 2:
                setSpecRadioButton(view0, lstSpec.get(0), 0);
                setSpecRadioButton(view1, lstSpec.get(1), 1);
                view2.setVisibility(View.GONE);
                break;
            case 3:
                setSpecRadioButton(view0, lstSpec.get(0), 0);
                setSpecRadioButton(view1, lstSpec.get(1), 1);
                setSpecRadioButton(view2, lstSpec.get(2), 2);
                break;
        }
    }

    private void setSpecRadioButton(View view0, GoodsDetailsBean.DataBean.LstSpecBean lstSpecBean, final int serial) {
        TextView tvSpecName = (TextView) view0.findViewById(R.id.tv_spec_title);
        tvSpecName.setText(lstSpecBean.getSpecification().getValue() + "：");
        // Each row has nine option buttons, so a group can hold at most nine options; a tenth
        // would index past this array.
        RadioButton[] rbSpecValue = new RadioButton[9];
        int[] resId = new int[9];
        resId[0] = R.id.rb_0;
        resId[1] = R.id.rb_1;
        resId[2] = R.id.rb_2;
        resId[3] = R.id.rb_3;
        resId[4] = R.id.rb_4;
        resId[5] = R.id.rb_5;
        resId[6] = R.id.rb_6;
        resId[7] = R.id.rb_7;
        resId[8] = R.id.rb_8;
        for (int i = 0; i < 9; i++)
            rbSpecValue[i] = (RadioButton) view0.findViewById(resId[i]);
        // Buttons past the option count are hidden; for example, four options hide buttons 4 to 8.
        for (int i = lstSpecBean.getSpecList().size(); i < 9; i++)
            rbSpecValue[i].setVisibility(View.GONE);
        for (int i = 0; i < lstSpecBean.getSpecList().size(); i++) {
            // The option id travels in the button's tag, and the listeners read it back from
            // there.
            rbSpecValue[i].setTag(lstSpecBean.getSpecList().get(i).getId());
            rbSpecValue[i].setText(lstSpecBean.getSpecList().get(i).getValue());
            // Preselected options are checked here, before any listener is attached below, so
            // loading the page records the choice in mSpecId without requesting a price.
            if (lstSpecBean.getSpecList().get(i).isSelected()) {
                rbSpecValue[i].setChecked(true);
                mOldRb[serial] = rbSpecValue[i];
                mSpecId[serial] = lstSpecBean.getSpecList().get(i).getId();
            }
        }
        // All three branches install the same listener, and serial picks the group's slot in
        // mOldRb and mSpecId. Unchecking the previous button fires its listener with false, which
        // is ignored, so only the newly checked button updates the slot and calls getSpecPrice.
        for (int i = 0; i < 9; i++) {
            switch (serial) {
                case 0:
                    rbSpecValue[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (mOldRb[serial] != null) mOldRb[serial].setChecked(false);
                                mOldRb[serial] = (RadioButton) buttonView;
                                mSpecId[serial] = (String) buttonView.getTag();
                                getSpecPrice();
                            }
                        }
                    });
                    break;
                case 1:
                    rbSpecValue[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (mOldRb[serial] != null) mOldRb[serial].setChecked(false);
                                mOldRb[serial] = (RadioButton) buttonView;
                                mSpecId[serial] = (String) buttonView.getTag();
                                getSpecPrice();
                            }
                        }
                    });
                    break;
                case 2:
                    rbSpecValue[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (mOldRb[serial] != null) mOldRb[serial].setChecked(false);
                                mOldRb[serial] = (RadioButton) buttonView;
                                mSpecId[serial] = (String) buttonView.getTag();
                                getSpecPrice();
                            }
                        }
                    });
                    break;
            }
        }
    }

    // 选择完规格后获取价格
    private void getSpecPrice() {
        // Joins the chosen ids in slot order; for example, slots "12", null, "30" give count 2 and
        // specIds "12,30".
        int count = 0;
        String specIds = null;
        for (int i = 0; i < mSpecId.length; i++) {
            if (mSpecId[i] != null) { // 不为null即该规格已选择
                count++;
                if (specIds != null) {
                    specIds += "," + mSpecId[i];
                } else specIds = mSpecId[i];
            }
        }
        // The price is requested only when every spec group has a choice, that is, when count
        // equals specCount.
        if (specCount == count) { // 选择完所有规格
            AsyncHttpClient client = HttpClientUtils.getClient(getContext());
            RequestParams params = new RequestParams();
            params.put("goodsId", mGoodsDetailsBean.getData().getGoodsId());
            params.put("shopId", mGoodsDetailsBean.getData().getShopId());
            params.put("specIds", specIds);
            client.post(ServerAPI.findProductBySpec, params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String o) {
                            Gson gson = new Gson();
                            SpecBean bean = gson.fromJson(o, SpecBean.class);
                            // Only a response with code 200 updates the prices and posts the
                            // product id; other codes leave the view as it was.
                            if (bean.getOther().getCode() == 200) {
                                tvGoodsPromotionPrice.setText("¥" + bean.getData().getPromotionPrice());
                                tvGoodsPrice.setText("¥" + bean.getData().getPrice());
                                // This visibility check reads the prices just received for the
                                // chosen spec.
                                if (bean.getData().getPromotionPrice().equals(bean.getData().getPrice())) {
                                    viewPrommotion.setVisibility(View.GONE);
                                } else {
                                    viewPrommotion.setVisibility(View.VISIBLE);
                                }
                                // Posts the product id of the chosen spec combination on the
                                // default EventBus for other subscribers.
                                ProductIdEvent event = new ProductIdEvent();
                                event.setData(bean.getData().getProductId());
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Returns the quantity exactly as displayed, as text.
     */
    public String getUserChangeCount() {
        return tvUserChange.getText().toString();
    }

    @Override
    public void isSuYuan(boolean isSuYuan) {
        // Shows the view_suyuan section only when the flag is true and hides it otherwise.
        if (isSuYuan) {
            viewSuYuan.setVisibility(View.VISIBLE);
        } else {
            viewSuYuan.setVisibility(View.GONE);
        }
    }
}
