/*
 * Shows the seller's own shop: a header with logo, name and introduction, and a grid of goods
 * split across three tabs for all goods, on-shelf goods and off-shelf goods. MyShopPresenter does
 * the loading and calls back through the MyShopView methods below. Those callbacks either fill the
 * grid with a tab-specific adapter or swap it for an empty-state placeholder. The chosen tab is
 * held twice: currentTab (0, 1, 2) decides what the action button does, and the static page code
 * (2, 1, 0) is passed to loadGoods. onResume reloads whichever page was last chosen, and the
 * presenter's event-bus registration spans onCreate to onDestroy.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.adapter.ShopGridViewOutAdapter;
import com.cydavel.nature.adapter.ShopGridViewShelvesAdapter;
import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modules.iv.MyShopView;
import com.cydavel.nature.modules.myself.persondata.ChangeShopIntroductionActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ChangeShopNameActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.OpenShopActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.cydavel.nature.presenter.MyShopPresenter;
import com.valremex.utils.ActivityUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends Activity implements View.OnClickListener, MyShopView {
    private MyGridView myGridView;
    private List<String> shelvesList = new ArrayList<>();
    private List<String> outsList = new ArrayList<>();
    private ImageView back;
    private TextView shopName;
    private TextView introduction;
    private ImageView setShop;
    private TextView tv_add;
    private RelativeLayout changeShopName;
    private RelativeLayout changeShopIntroduction;
    private RelativeLayout allGoods;
    private RelativeLayout shelvesGoods;
    private RelativeLayout outGoods;
    private RelativeLayout addGoods;
    private CircularImage user_photo;
    private TextView allGoodsText;
    private TextView shelvesGoodsText;
    private TextView outGoodsText;
    private View allGoodsView;
    private View shelvesGoodsView;
    private View outGoodsView;
    /**
     * Adapter for the all-goods tab. It is rebuilt on every non-empty load, and it is the only one
     * of the three grid adapters that is given the presenter.
     */
    private ShopGridViewAdapter adapter;
    private MyShopPresenter presenter;
    private int currentTab;
    /**
     * Set only when showGridShelvesView receives a non-empty list. getUpList and clearUpList read
     * it, so they rely on that load having happened.
     */
    ShopGridViewShelvesAdapter shelvesGoodsAdapter;
    /**
     * Set only by a non-empty showGridOutView, and read by getDowList and clearDowList under the
     * same condition.
     */
    ShopGridViewOutAdapter outGoodsAdapter;
    /**
     * viewBack, ivBack and tvBack make up the empty-state placeholder that is shown instead of
     * svContent; setViewBack switches between the two.
     */
    private View viewBack;
    private TextView tvBack;
    private ImageView ivBack;
    private View svContent;
    /**
     * Load code for presenter.loadGoods: 2 for all goods, 1 for on-shelf and 0 for off-shelf.
     * Because it is static, every instance of this screen shares it, so onCreate resets it.
     */
    private static int page=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop);
        ActivityUtils.addActivity(this);
        initView();
        // Created after initView so that presenter callbacks find every view already bound.
        presenter = new MyShopPresenter(this, this);
        presenter.registerEventBus();
        presenter.loadShop();
        currentTab = 0;
        // Reset before onResume runs, because onCreate itself never calls loadGoods. The first
        // resume therefore loads the all-goods page even if an earlier instance left another code
        // behind.
        page=2;
    }

    private void initView() {
        addGoods = (RelativeLayout) findViewById(R.id.addGoods);
        addGoods.setOnClickListener(this);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        setShop = (ImageView) findViewById(R.id.setShop);
        setShop.setOnClickListener(this);
        changeShopName = (RelativeLayout) findViewById(R.id.rl_shopName);
        changeShopIntroduction = (RelativeLayout) findViewById(R.id.re_introduction);
        changeShopName.setOnClickListener(this);
        changeShopIntroduction.setOnClickListener(this);
        allGoods = (RelativeLayout) findViewById(R.id.allGoods);
        shelvesGoods = (RelativeLayout) findViewById(R.id.shelvesGoods);
        outGoods = (RelativeLayout) findViewById(R.id.outGoods);
        tv_add = (TextView) findViewById(R.id.tv_add);
        allGoods.setOnClickListener(this);
        shelvesGoods.setOnClickListener(this);
        outGoods.setOnClickListener(this);
        allGoodsText = (TextView) findViewById(R.id.allGoodsText);
        shelvesGoodsText = (TextView) findViewById(R.id.shelvesGoodsText);
        outGoodsText = (TextView) findViewById(R.id.outGoodsText);
        allGoodsView = findViewById(R.id.allGoodsView);
        shelvesGoodsView = findViewById(R.id.shelvesGoodsView);
        outGoodsView = findViewById(R.id.outGoodsView);
        user_photo = (CircularImage) findViewById(R.id.user_photo);
        shopName = (TextView) findViewById(R.id.shopName);
        introduction = (TextView) findViewById(R.id.introduction);
        viewBack = findViewById(R.id.view_back);
        tvBack = (TextView) findViewById(R.id.tv_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        svContent = findViewById(R.id.sv_content);


        // Starting styles match the allGoods case in onClick. The selected tab gets the head_bg
        // colour, size 16 and a visible underline view; the other two tabs are black, size 14,
        // with the underline gone.
        allGoodsText.setTextColor(getResources().getColor(R.color.head_bg));
        allGoodsText.setTextSize(16);
        allGoodsView.setVisibility(View.VISIBLE);
        shelvesGoodsText.setTextColor(getResources().getColor(R.color.black));
        shelvesGoodsText.setTextSize(14);
        shelvesGoodsView.setVisibility(View.GONE);
        outGoodsText.setTextColor(getResources().getColor(R.color.black));
        outGoodsText.setTextSize(14);
        outGoodsView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each tab case restyles all three tabs, sets currentTab and page together, relabels the
        // action button and loads that page. For example, tapping the off-shelf tab sets
        // currentTab to 2 and page to 0, then calls loadGoods(0).
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setShop:
                Intent intent = new Intent(MyShopActivity.this, SetShopActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_shopName:
                Intent intent1 = new Intent(MyShopActivity.this, ChangeShopNameActivity.class);
                startActivity(intent1);
                break;
            case R.id.re_introduction:
                Intent intent2 = new Intent(MyShopActivity.this, ChangeShopIntroductionActivity.class);
                startActivity(intent2);
                break;
            case R.id.allGoods:
                allGoodsText.setTextColor(getResources().getColor(R.color.head_bg));
                allGoodsText.setTextSize(16);
                allGoodsView.setVisibility(View.VISIBLE);
                shelvesGoodsText.setTextColor(getResources().getColor(R.color.black));
                shelvesGoodsText.setTextSize(14);
                shelvesGoodsView.setVisibility(View.GONE);
                outGoodsText.setTextColor(getResources().getColor(R.color.black));
                outGoodsText.setTextSize(14);
                outGoodsView.setVisibility(View.GONE);
                currentTab = 0;
                tv_add.setText("添加新商品");
                page=2;
                presenter.loadGoods(2);
                break;
            case R.id.shelvesGoods:
                allGoodsText.setTextColor(getResources().getColor(R.color.black));
                allGoodsText.setTextSize(14);
                allGoodsView.setVisibility(View.GONE);
                shelvesGoodsText.setTextColor(getResources().getColor(R.color.head_bg));
                shelvesGoodsText.setTextSize(16);
                shelvesGoodsView.setVisibility(View.VISIBLE);
                outGoodsText.setTextColor(getResources().getColor(R.color.black));
                outGoodsText.setTextSize(14);
                outGoodsView.setVisibility(View.GONE);
                currentTab = 1;
                tv_add.setText("批量下架");
                page=1;
                presenter.loadGoods(1);
                break;
            case R.id.outGoods:
                allGoodsText.setTextColor(getResources().getColor(R.color.black));
                allGoodsText.setTextSize(14);
                allGoodsView.setVisibility(View.GONE);
                shelvesGoodsText.setTextColor(getResources().getColor(R.color.black));
                shelvesGoodsText.setTextSize(14);
                shelvesGoodsView.setVisibility(View.GONE);
                outGoodsText.setTextColor(getResources().getColor(R.color.head_bg));
                outGoodsText.setTextSize(16);
                outGoodsView.setVisibility(View.VISIBLE);
                currentTab = 2;
                tv_add.setText("批量上架");
                page=0;
                presenter.loadGoods(0);
                break;
            case R.id.addGoods:
                // The action button's meaning follows currentTab. On 0 it opens OpenShopActivity
                // with an extra naming this screen; on 1 the presenter takes down the selected
                // goods; on 2 it puts them up.
                if (currentTab == 0) {
                    Intent intent5 = new Intent(this, OpenShopActivity.class);
                    intent5.putExtra("MyShopActivity", "MyShopActivity");
                    startActivity(intent5);
                } else if (currentTab == 1) {
                    presenter.takeDownSelected();
                    shelvesList.clear();
                } else if (currentTab == 2) {
                    presenter.putUpSelected();
                    shelvesList.clear();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return from the screens started in onClick, so
        // changes made there show up. Using page keeps the same tab's goods after returning.
        presenter.loadGoods(page);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerEventBus in onCreate.
        presenter.unregisterEventBus();
        super.onDestroy();
    }


    @Override
    public void showGridView(List<listMSGood> list) {
        // A size of zero replaces the grid with the goods placeholder image and message. A
        // non-empty list gets a fresh adapter each time instead of updating the old one.
        if (list.size() > 0) {
            setViewBack(false);
            adapter = new ShopGridViewAdapter(list, this);
            adapter.setPresenter(presenter);
            myGridView.setAdapter(adapter);
        } else {
            setViewBack(true);
            setBackImg(R.drawable.huowu);
            setBackTV("店铺很空虚，老板赶紧来填货吧！");
        }
    }

    @Override
    public void showGridShelvesView(List<listMSGood> list) {
        // Same pattern for on-shelf goods; the new adapter also becomes the source for getUpList
        // and clearUpList.
        if (list.size() > 0) {
            setViewBack(false);
            shelvesGoodsAdapter = new ShopGridViewShelvesAdapter(list, this);
            myGridView.setAdapter(shelvesGoodsAdapter);
        } else {
            setViewBack(true);
            setBackImg(R.drawable.shangjia);
            setBackTV("货架空荡荡，客户等着您上新呢！");
        }
    }

    @Override
    public void showGridOutView(List<listMSGood> list) {
        // Same pattern for off-shelf goods; the new adapter is the source for getDowList and
        // clearDowList.
        if (list.size() > 0) {
            setViewBack(false);
            outGoodsAdapter = new ShopGridViewOutAdapter(list, this);
            myGridView.setAdapter(outGoodsAdapter);
        } else {
            setViewBack(true);
            setBackImg(R.drawable.xiajia);
            setBackTV("您暂无下架商品记录！");
        }
    }

    @Override
    public void showShopImage(String shopImg) {
        Picasso.with(this).load(shopImg).into(user_photo);
    }

    @Override
    public void showShopName(String shopName) {
        this.shopName.setText(shopName);
    }

    @Override
    public void showShopIntro(String shopIntro) {
        introduction.setText(shopIntro);
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public List<String> getUpList() {
        return shelvesGoodsAdapter.getShelvesList();
    }

    @Override
    public List<String> getDowList() {
        return outGoodsAdapter.getShelvesList();
    }

    @Override
    public void clearUpList() {
        shelvesGoodsAdapter.clearShelvesList();
    }

    @Override
    public void clearDowList() {
        outGoodsAdapter.clearShelvesList();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setViewBack(boolean flag) {
        // The placeholder and the scrolling content are shown one at a time: true shows the
        // placeholder and hides the content, false does the reverse.
        if (flag) {
            viewBack.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        } else {
            viewBack.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBackImg(int resImg) {
        ivBack.setImageResource(resImg);
    }

    @Override
    public void setBackTV(String message) {
        tvBack.setText(message);
    }

    @Override
    public void ToastSuccess() {
        // These four toasts report, in order, take-down success, take-down failure, put-up success
        // and put-up failure.
        Toast.makeText(this,"下架成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ToastDefault() {
        Toast.makeText(this,"下架失敗",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ToastUpSuccess() {
        Toast.makeText(this,"上架成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ToastUoDefault() {
        Toast.makeText(this,"上架失敗",Toast.LENGTH_SHORT).show();
    }
}
