/*
 * Shows the shop owner's management screen, with the shop name, introduction, logo and a rolling
 * header of images. It also has entries that open the shop, order, customer, income, settings and
 * header-editing screens. The header is filled through the ShopManageView setters this activity
 * implements, and loading is driven by a ShopManagePresenter built with this activity. The
 * presenter's event bus registration follows the activity's life: it is made in onCreate and
 * released in onDestroy.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.presenter.ShopManagePresenter;
import com.cydavel.nature.modules.iv.ShopManageView;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManaget2Activity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.cydavel.nature.modules.myself.shopmanager.contactlist.CustomerListActivity;
import com.valremex.utils.ActivityUtils;
import com.cydavel.scrollview.RollHeaderView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 店铺管理页面
 */
public class ShopManageActivity extends Activity implements View.OnClickListener, ShopManageView {
    private LinearLayout orderManagement, myShop, customerManagement, incomeStatistics;
    private ImageView setShop;
    private TextView introduction;

    private TextView userName;//店铺姓名

    private CircularImage shopImage;

    private RollHeaderView rollHeaderView;

    private ImageView back;

    private TextView editorScrollView;

    private ShopManagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanage);
        ActivityUtils.addActivity(this);
        editorScrollView = (TextView) findViewById(R.id.tv_editor);
        setShop = (ImageView) findViewById(R.id.setShop);
        myShop = (LinearLayout) findViewById(R.id.myShop);
        orderManagement = (LinearLayout) findViewById(R.id.ly_order_management);
        customerManagement = (LinearLayout) findViewById(R.id.ly_customer);
        incomeStatistics = (LinearLayout) findViewById(R.id.ly_income);
        userName = (TextView) findViewById(R.id.userName);
        introduction = (TextView) findViewById(R.id.introduction);
        shopImage = (CircularImage) findViewById(R.id.user_photo);
        rollHeaderView = (RollHeaderView) findViewById(R.id.rollHeaderView);
        back = (ImageView) findViewById(R.id.back);
        editorScrollView.setOnClickListener(this);
        setShop.setOnClickListener(this);
        myShop.setOnClickListener(this);
        orderManagement.setOnClickListener(this);
        customerManagement.setOnClickListener(this);
        incomeStatistics.setOnClickListener(this);
        back.setOnClickListener(this);
        // The activity supplies both constructor arguments, so the presenter holds this instance
        // as well as the ShopManageView it implements.
        presenter = new ShopManagePresenter(this, this);
        // This registration is paired with unregisterEventBus in onDestroy. It must stay paired so
        // that events stop reaching this screen once it is destroyed.
        presenter.registerEventBus();
        presenter.loadPreview();
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns to the foreground, so the preview is reloaded after
        // the screens opened from here close. On first launch it follows the call in onCreate, so
        // the preview loads twice.
        presenter.loadPreview();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setShop:
                intent = new Intent(this, SetShopActivity.class);
                startActivity(intent);
                break;
            case R.id.myShop:
                intent = new Intent(this, MyShopActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_order_management:
                startActivity(new Intent(ShopManageActivity.this, OrderManaget2Activity.class));
                break;

            case R.id.ly_customer:
                intent = new Intent(this, CustomerListActivity.class);
                startActivity(intent);
                break;

            case R.id.ly_income:
                intent = new Intent(this, MyIncomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_editor:
                intent = new Intent(this, EditScrollViewActivity.class);
                // The shop id is taken from the presenter when the tap happens and is sent under
                // the key ShopId.
                intent.putExtra("ShopId", presenter.getShopId());
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        presenter.unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void setName(String name) {
        userName.setText(name);
    }

    @Override
    public void setintro(String intro) {
        introduction.setText(intro);
    }

    @Override
    public void setLogo(String logoUrl) {
        Picasso.with(this).load(logoUrl).into(shopImage);
    }

    @Override
    public void setScrollImage(List<String> images) {
        // An empty list is ignored, so the header keeps whatever images it showed before.
        if (images.size() > 0) {
            rollHeaderView.setImgUrlData(images);
        }
    }
}
