/*
 * Shows the user's profile header, loaded from the "ALLUSER_INFO" preferences, and routes taps on
 * the order, coupon, service and address entries to other screens. onCreate binds the views and
 * makes this activity the click handler for all of them. It then reads name, icon, signature, sex,
 * follow and fan counts and VIP level, and calls the set* helpers to fill the header. Most entries
 * open OrderWebActivity with their own extra, and address opens SelectAddressActivity. The share
 * row opens the Umeng share panel, and onActivityResult passes returned data to UMShareAPI so the
 * SDK can report to umShareListener.
 */
package com.cydavel.nature.modules.myself.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.shopcar.SelectAddressActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.ActivityUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;

public class OrderManagementActivity extends Activity implements View.OnClickListener {

    private RelativeLayout shareApp;
    private ImageView back;
    private CircularImage user_picture;
    private TextView userName;
    private ImageView iv_vip;
    private ImageView iv_sex;
    private TextView tv_attention;
    private TextView tv_fans;
    private TextView introduction;

    /**
     * Follow and fan counts, read from preferences with a default of 0 and shown only as text.
     */
    private int attention;
    private int fans;
    private LinearLayout ly_1;
    private LinearLayout ly_2;
    private LinearLayout ly_3;
    private RelativeLayout coupons;
    private RelativeLayout address;
    private RelativeLayout service;
    private RelativeLayout all_order;
    private String id;
    private SharedPreferences sharedPreferences;
    private String name;
    private String icon;
    private String signature;
    /**
     * 1 shows the man icon, 2 shows the girl icon, and any other value hides the icon.
     */
    private int sex;
    /**
     * Levels 0 to 5 select a badge; any other value leaves the layout's own image in place.
     */
    private int vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_management);
        ActivityUtils.addActivity(this);
        shareApp = (RelativeLayout) findViewById(R.id.shareApp);
        shareApp.setOnClickListener(this);

        user_picture = (CircularImage) findViewById(R.id.user_picture);
        userName = (TextView) findViewById(R.id.userName);
        tv_attention = (TextView) findViewById(R.id.attention);
        tv_fans = (TextView) findViewById(R.id.fans);
        introduction = (TextView) findViewById(R.id.introduction);
        iv_sex = (ImageView) findViewById(R.id.sex);
        iv_vip = (ImageView) findViewById(R.id.vip);

        ly_1 = (LinearLayout) findViewById(R.id.ly_1);
        ly_2 = (LinearLayout) findViewById(R.id.ly_2);
        ly_3 = (LinearLayout) findViewById(R.id.ly_3);
        ly_1.setOnClickListener(this);
        ly_2.setOnClickListener(this);
        ly_3.setOnClickListener(this);

        coupons = (RelativeLayout) findViewById(R.id.coupons);
        address = (RelativeLayout) findViewById(R.id.address);
        service = (RelativeLayout) findViewById(R.id.service);
        all_order = (RelativeLayout) findViewById(R.id.all_order);

        coupons.setOnClickListener(this);
        address.setOnClickListener(this);
        service.setOnClickListener(this);
        all_order.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        //读取用户信息
        sharedPreferences = getSharedPreferences("ALLUSER_INFO", Activity.MODE_PRIVATE);
        name = sharedPreferences.getString("name", "");
        icon = sharedPreferences.getString("icon", "");
        signature = sharedPreferences.getString("signature", "");
        // The default of 3 matches neither known value, so a missing sex hides the icon instead of
        // guessing one.
        sex = sharedPreferences.getInt("sex", 3);
        attention = sharedPreferences.getInt("attention", 0);
        fans = sharedPreferences.getInt("fans", 0);
        vip = sharedPreferences.getInt("vip", 0);

        // Each helper reads one of the fields loaded above, so they must run after the preference
        // reads.
        setUserPicture();
        setSex();
        setName();
        setSignature();
        setAttention();
        setFans();
        setVip();
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the shareApp branch uses it.
        final UMImage image = new UMImage(OrderManagementActivity.this, "http://gdown.baidu.com/img/0/512_512/707c3a88ffc8a34455b6ce70255b40e0.png");//网络图片
        switch (v.getId()) {
            case R.id.back:
                OrderManagementActivity.this.finish();
                break;
            // The order entries differ in key as well as value: ly_1 puts type1=1, ly_2 puts
            // type2=3 and all_order puts typeAll=2. The other web entries pass string extras whose
            // key equals their value.
            case R.id.ly_1:
                Intent intent = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent.putExtra("type1", 1);
                startActivity(intent);
                break;
            case R.id.ly_2:
                Intent intent2 = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent2.putExtra("type2", 3);
                startActivity(intent2);
                break;
            case R.id.ly_3:
                Intent intent3 = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent3.putExtra("suyuan", "suyuan");
                startActivity(intent3);
                break;
            case R.id.all_order:
                Intent intent5 = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent5.putExtra("typeAll", 2);
                startActivity(intent5);
                break;
            case R.id.coupons:
                Intent intent6 = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent6.putExtra("coupons", "coupons");
                startActivity(intent6);
                break;
            case R.id.address:
                startActivity(new Intent(OrderManagementActivity.this, SelectAddressActivity.class));
                break;
            case R.id.service:
                Intent intent7 = new Intent(OrderManagementActivity.this, OrderWebActivity.class);
                intent7.putExtra("service", "service");
                startActivity(intent7);
                break;
            case R.id.shareApp:

                // The platforms offered in the share panel, in display order.
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                };
                // The target URL is ServerAPI.baseUrl plus the download page path. Results come
                // back through umShareListener, and some platforms finish through onActivityResult
                // below.
                new ShareAction(OrderManagementActivity.this).setDisplayList(displaylist)
                        .withText("自然生活馆")
                        .withTitle("自然生活平台，我发现了一个安心健康的购物平台，点击查看吧")
                        .withTargetUrl(ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/downloadAPP.html")
                        .withMedia(image)
                        .setListenerList(umShareListener)
                        .open();
                break;

        }
    }

    /**
     * Shows a toast for each finished share. onCancel is left empty, so cancelling shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // A WEIXIN_FAVORITE result means the item was saved, not shared, so it gets the saved
            // wording instead of the shared wording.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(OrderManagementActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderManagementActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(OrderManagementActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error toast is always shown; the throwable's message is only logged when one is
            // supplied.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both super and the Umeng handler run only when data is present; results without an
        // intent are dropped here.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            Log.d("result", "onActivityResult");
        }
    }

    //设置头像
    private void setUserPicture() {
        // Loads the stored icon URL asynchronously into the circular avatar view.
        Picasso.with(this).load(icon).into(user_picture);
    }

    //设置性别
    private void setSex() {
        if (sex == 1) {
            iv_sex.setBackgroundResource(R.drawable.man);
        } else if (sex == 2) {
            iv_sex.setBackgroundResource(R.drawable.girl);
        } else {
            iv_sex.setVisibility(View.INVISIBLE);
        }
    }

    private void setName() {
        userName.setText(name);
    }

    private void setSignature() {
        // A missing signature reads as "" from preferences and gets the placeholder text;
        // otherwise it is shown after the "简介 ：" prefix.
        if (TextUtils.isEmpty(signature)) {
            introduction.setText("简介：您还没有写下自己的简介");
        } else {
            introduction.setText("简介 ：" + signature);
        }
    }

    private void setVip() {
        // Each level from 0 to 5 has its own drawable, and levels outside that range change
        // nothing.
        if (vip==0){
            iv_vip.setImageResource(R.drawable.member_0);
        }else if (vip==1){
            iv_vip.setImageResource(R.drawable.member1);
        }else if (vip==2){
            iv_vip.setImageResource(R.drawable.member2);
        }else if (vip==3){
            iv_vip.setImageResource(R.drawable.member3);
        }else if (vip==4){
            iv_vip.setImageResource(R.drawable.member4);
        }else if (vip==5){
            iv_vip.setImageResource(R.drawable.member5);
        }
    }

    private void setFans() {
        // For example, fans = 12 displays "粉丝  12", with two spaces before the number.
        tv_fans.setText("粉丝  " + fans);
    }

    private void setAttention() {
        tv_attention.setText("关注  " + attention);
    }

}
