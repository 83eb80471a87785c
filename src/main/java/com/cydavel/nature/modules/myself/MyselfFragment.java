/*
 * Shows the user's profile page and routes taps from it to other screens, with a presenter
 * supplying the data. onCreateView binds the views and sizes the image views from the screen
 * width. It then picks a login token from two preference files and creates a MyselfPresenter. The
 * presenter reports back through the MyselfView setters and calls saveAllInfo, showToast and the
 * token getters. Clicks open activities, and most personal entries first require a non-empty
 * token. An avatar flow chains request codes 1 (gallery) or 2 (camera) into 3 (crop), writes the
 * cropped bitmap to a PNG and uploads it to url.
 */
package com.cydavel.nature.modules.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modules.baseview.SecondHomeREActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.cydavel.nature.modules.iv.MyselfView;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.advertisement.AdvertisementActivity;
import com.cydavel.nature.modules.myself.brandawareness.BrandAwarenessActivity;
import com.cydavel.nature.modules.myself.friendlist.FriendsListActivity;
import com.cydavel.nature.modules.myself.message.MyMessageActivity;
import com.cydavel.nature.modules.myself.mycollection.MycollectionActivity;
import com.cydavel.nature.modules.myself.mywallet.MyWalletActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManagementActivity;
import com.cydavel.nature.modules.myself.persondata.PersonDataActivity;
import com.cydavel.nature.modules.myself.setting.SetActivity;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.cydavel.nature.modules.myself.showsearch.ShowSearchActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyselfFragment extends Fragment implements View.OnClickListener, MyselfView {

    private static String TAG = MyselfFragment.class.getName();
    /**
     * Static, so it is shared by every instance and lasts for the process. It starts at 1993 and
     * onCreateView sets it to 1994; onResume re-checks login only when it equals 1994.
     */
    public static int MYISFIST = 1993;

    private CircularImage headImage;
    private ImageView bg_image;
    private ImageView vip;
    private ImageView sex;
    private TextView userName;
    private TextView attention;
    private TextView fans;
    private TextView introduction;
    private ImageView iv_Show1;
    private TextView tv_Show1;
    private ImageView iv_Show2;
    private TextView tv_Show2;
    private ImageView iv_Show3;
    private TextView tv_Show3;
    private ImageView set;
    private LinearLayout ly_mywallet;
    private LinearLayout ly_mycollection;
    private LinearLayout ly_brand_awareness;
    private LinearLayout ly_order_management;
    private RelativeLayout myselfInfo;
    private RelativeLayout rl_myShow;

    private TextView wallet_number;
    private TextView collection_number;
    private TextView brand_number;
    private TextView order_number;

    private ImageView message;
    private RelativeLayout mysearch;
    private TextView forwarding;
    private TextView browse;
    /**
     * Holds the WX_INFO preferences after onCreateView, and is replaced by the ALLUSER_INFO
     * preferences when saveAllInfo runs.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences SHPreferences;


    private MyselfPresenter presenter;

    /**
     * Holds a clone of the last upload response parsed in uploadPic; data holds that response's
     * data string.
     */
    private BGBean bgBean;

    private String data;
    //上传图片路径
    private String url;
    //裁剪返回的数据
    private Intent dataIntent = null;
    private String WXToken;
    private String NORMAL_Token;
    private String IsNofistLogIn;

    /**
     * The token chosen in onCreateView, or "" when neither stored token is set. onClick checks it
     * to decide whether to send the user to LoginActivity, and onResume passes it to checkLogin.
     */
    private String token;
    private ImageView advertisement;

    /**
     * Returns null until onCreateView has run, because that is the only place the presenter is
     * assigned.
     */
    public MyselfPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the view is not attached here; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.myselffragment, null);
        shop_photo = (CircularImage) view.findViewById(R.id.shop_photo);//店铺头像
        tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);//店铺名字
        tv_announcement = (TextView) view.findViewById(R.id.tv_announcement);//填写店铺公告

        userName = (TextView) view.findViewById(R.id.userName);//用户名字
        headImage = (CircularImage) view.findViewById(R.id.user_photo);//头像
        bg_image = (ImageView) view.findViewById(R.id.bg_image);//背景图片

        vip = (ImageView) view.findViewById(R.id.vip);//VIP图标
        sex = (ImageView) view.findViewById(R.id.sex);//性别

        attention = (TextView) view.findViewById(R.id.attention);//关注
        fans = (TextView) view.findViewById(R.id.fans);//粉丝
        introduction = (TextView) view.findViewById(R.id.introduction);//简介
        iv_Show1 = (ImageView) view.findViewById(R.id.iv_Show1);//炫照1
        tv_Show1 = (TextView) view.findViewById(R.id.tv_Show1);//炫照1名字
        iv_Show2 = (ImageView) view.findViewById(R.id.iv_Show2);//炫照2
        tv_Show2 = (TextView) view.findViewById(R.id.tv_Show2);//炫照2名字
        iv_Show3 = (ImageView) view.findViewById(R.id.iv_Show3);//炫照3
        tv_Show3 = (TextView) view.findViewById(R.id.tv_Show3);//炫照3名字

        set = (ImageView) view.findViewById(R.id.set);//设置
        ly_mywallet = (LinearLayout) view.findViewById(R.id.ly_mywallet);//我的钱包
        ly_mycollection = (LinearLayout) view.findViewById(R.id.ly_mycollection);//我的收藏
        ly_brand_awareness = (LinearLayout) view.findViewById(R.id.ly_brand_awareness);//品牌意识
        ly_order_management = (LinearLayout) view.findViewById(R.id.ly_order_management);//订单中心

        wallet_number = (TextView) view.findViewById(R.id.wallet_number);//我的钱包数字
        collection_number = (TextView) view.findViewById(R.id.collection_number);//我的收藏数字
        brand_number = (TextView) view.findViewById(R.id.brand_number);//品牌意识数字
        order_number = (TextView) view.findViewById(R.id.order_number);//订单中心数字

        rl_myShow = (RelativeLayout) view.findViewById(R.id.rl_myShow);//我的炫照
        message = (ImageView) view.findViewById(R.id.message);//消息
        myselfInfo = (RelativeLayout) view.findViewById(R.id.myselfInfo);//好友
        forwarding = (TextView) view.findViewById(R.id.forwarding);//转发量
        browse = (TextView) view.findViewById(R.id.browse);//浏览量

        advertisement = (ImageView) view.findViewById(R.id.advertisement);
        shopManagement = (RelativeLayout) view.findViewById(R.id.re_shopmanagement);//店铺管理
        mysearch = (RelativeLayout) view.findViewById(R.id.mysearch);//搜索

        recommed1 = (ImageView) view.findViewById(R.id.recommed1);
        recommed2 = (ImageView) view.findViewById(R.id.recommed2);
        recommed3 = (ImageView) view.findViewById(R.id.recommed3);
        remmed_more = (RelativeLayout) view.findViewById(R.id.remmed_more);

        //设置点击事件
        headImage.setOnClickListener(this);
        set.setOnClickListener(this);
        ly_mywallet.setOnClickListener(this);
        ly_mycollection.setOnClickListener(this);
        ly_brand_awareness.setOnClickListener(this);
        ly_order_management.setOnClickListener(this);
        myselfInfo.setOnClickListener(this);
        rl_myShow.setOnClickListener(this);
        iv_Show1.setOnClickListener(this);
        iv_Show2.setOnClickListener(this);
        iv_Show3.setOnClickListener(this);
        mysearch.setOnClickListener(this);
        message.setOnClickListener(this);
        advertisement.setOnClickListener(this);
        recommed1.setOnClickListener(this);
        recommed2.setOnClickListener(this);
        recommed3.setOnClickListener(this);
        remmed_more.setOnClickListener(this);
        shopManagement.setOnClickListener(this);
        //设置showimage的内层布局容器对应的LayoutParams
        int screenWidth = getScreenWidth();//获取屏幕宽度
        // The sizes come from integer division. With a 1080-pixel screen, the show images get 360
        // x 480 (1080/9 = 120, times 4), the recommendation images 360 x 360, and the banner 1080
        // x 189 (1080*84/480). With 1000 pixels, the show height is 111*4 = 444.
        RelativeLayout.LayoutParams re_param = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 9 * 4);
        LinearLayout.LayoutParams lin_param = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3);

        LinearLayout.LayoutParams lin_param2 = new LinearLayout.LayoutParams(screenWidth, screenWidth * 84 / 480);
        // 设置布局中ImageView的LayoutParams
        iv_Show1.setLayoutParams(re_param);
        iv_Show2.setLayoutParams(re_param);
        iv_Show3.setLayoutParams(re_param);
        recommed1.setLayoutParams(lin_param);
        recommed2.setLayoutParams(lin_param);
        recommed3.setLayoutParams(lin_param);
        advertisement.setLayoutParams(lin_param2);

        // Endpoint that uploadPic posts the cropped avatar file to.
        url = ServerAPI.baseUrl + "/gc_community/member/center/appUploadImageHeader.do";
        // The token fields are read once here. onResume and getNorToken/getWXToken reuse them, so
        // a login made elsewhere is not picked up until the view is created again.
        sharedPreferences = getActivity().getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
        WXToken = sharedPreferences.getString("token", "");
        normalPreferences = getActivity().getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        NORMAL_Token = normalPreferences.getString("NORMAL_Token", "");


        // The presenter must exist before checkLogin and the fetch calls below. A presenter from an
        // earlier view is unregistered here; the current one is unregistered in onDestroy.
        if (presenter != null) {
            presenter.unregisterEventBus();
        }
        // The presenter receives this fragment as its MyselfView and the application context. It
        // calls back into the setters below.
        presenter = new MyselfPresenter(this, getActivity().getApplicationContext());
        presenter.registerEventBus();

        // The WeChat token takes precedence over the normal token. If both are empty, token is
        // left as "".
        if (!TextUtils.isEmpty(WXToken)) {
            //登录成功
            token = WXToken;
        } else {
            if (!TextUtils.isEmpty(NORMAL_Token)) {
                //登录成功
                token = NORMAL_Token;
            } else {
                token = "";
            }
        }

        // Runs even when token is "", so the presenter decides what a logged-out state shows.
        presenter.checkLogin(token);

        MYISFIST = 1994;
        // These three fetches start whether or not the user is logged in. Their results arrive
        // later through setShow1..3, setAdvertisement and setRecommedImageView.
        presenter.fetchLatestShows();
        presenter.fetchAdvertisement();
        presenter.fetchRecommendShops();
        return view;
    }

    private SharedPreferences normalPreferences;
    private RelativeLayout shopManagement;
    private CircularImage shop_photo;
    private TextView tv_shopName;
    private TextView tv_announcement;
    private ImageView recommed1;
    private ImageView recommed2;
    private ImageView recommed3;
    private RelativeLayout remmed_more;

    @Override
    public void onClick(View v) {
        // Entries guarded by TextUtils.isEmpty(token) send the user to LoginActivity and finish the host
        // activity. Search, settings, the show images, recommendations, the banner and shop
        // management open without that guard.
        switch (v.getId()) {
            case R.id.user_photo://头像
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {

                    startActivity(new Intent(getActivity(), PersonDataActivity.class));
                }
                break;
            case R.id.myselfInfo://好友
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), FriendsListActivity.class));
                }
                break;
            case R.id.message://消息
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            case R.id.mysearch://搜索
                startActivity(new Intent(getActivity(), ShowSearchActivity.class));
                break;
            case R.id.recommed1:
                // Opens the goods at list position 0. A missing list, or one with fewer entries,
                // throws, and the empty catch makes the tap do nothing. recommed2 and recommed3 do
                // the same for positions 1 and 2.
                try {
                    ShopListBean bean = presenter.getShopList();
                    Intent goodsIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    String shopId = bean.getData().get(0).getShopId();
                    String goodsId = bean.getData().get(0).getGoodsId();
                    goodsIntent.putExtra("shopId", shopId);
                    goodsIntent.putExtra("goodsId", goodsId);
                    startActivity(goodsIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.recommed2:
                try {
                    ShopListBean bean = presenter.getShopList();
                    Intent goodsIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    String shopId = bean.getData().get(1).getShopId();
                    String goodsId = bean.getData().get(1).getGoodsId();
                    goodsIntent.putExtra("shopId", shopId);
                    goodsIntent.putExtra("goodsId", goodsId);
                    startActivity(goodsIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.recommed3:
                try {
                    ShopListBean bean = presenter.getShopList();
                    Intent goodsIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    String shopId = bean.getData().get(2).getShopId();
                    String goodsId = bean.getData().get(2).getGoodsId();
                    goodsIntent.putExtra("shopId", shopId);
                    goodsIntent.putExtra("goodsId", goodsId);
                    startActivity(goodsIntent);
                } catch (Exception e) {
                }

                break;
            case R.id.ly_mywallet: // 我的钱包
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {

                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                }
                break;

            case R.id.ly_order_management://订单中心
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), OrderManagementActivity.class));
                }
                break;

            case R.id.set://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;

            case R.id.ly_mycollection: //我的收藏
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {

                    startActivity(new Intent(getActivity(), MycollectionActivity.class));
                }
                break;

            case R.id.ly_brand_awareness://品牌意识
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), BrandAwarenessActivity.class));
                }
                break;

            case R.id.rl_myShow://我的炫照
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), ShowActivity.class);
                    // Type 4 is sent for the user's own shows. The three show images instead pass
                    // the status1 value of the matching latest show.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            case R.id.iv_Show1:
                Intent type = new Intent(getActivity(), ShowActivity.class);
                try {
                    // Reads position 0 of the presenter's latest shows. If that data is absent,
                    // the exception is swallowed and no activity starts.
                    type.putExtra("type", presenter.getLatestShow().getData().get(0).getStatus1());
                    startActivity(type);
                } catch (Exception e) {
                }

                break;
            case R.id.iv_Show2:
                Intent type2 = new Intent(getActivity(), ShowActivity.class);
                try {
                    type2.putExtra("type", presenter.getLatestShow().getData().get(1).getStatus1());
                    startActivity(type2);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_Show3:
                Intent type3 = new Intent(getActivity(), ShowActivity.class);
                try {
                    type3.putExtra("type", presenter.getLatestShow().getData().get(2).getStatus1());
                    startActivity(type3);
                } catch (Exception e) {
                }
                break;
            case R.id.advertisement:
                // The banner only opens when the presenter's link is not empty. The link is passed
                // on under the "adver" extra.
                if (!TextUtils.isEmpty(presenter.getAdvertisementLink())){
                    Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                    intent.putExtra("adver",presenter.getAdvertisementLink());
                    startActivity(intent);
                }
                break;
            case R.id.re_shopmanagement:
                startActivity(new Intent(getActivity(), ShopManageActivity.class));//店铺管理
                break;
            case R.id.remmed_more:
                try {
                    Intent remmed_more = new Intent(getActivity(), SecondHomeREActivity.class);
                    // The extra uses the same string as both key and value.
                    remmed_more.putExtra("remmed_more" , "remmed_more");
                    startActivity(remmed_more);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void setHeadimage(String url) {
        // Picasso loads the URL asynchronously into the circular avatar view.
        Picasso.with(getActivity()).load(url).into(headImage);
    }

    @Override
    public void setBgImage(String url) {

    }

    @Override
    public void setUserName(String userName2) {
        userName.setText(userName2);
    }

    @Override
    public void setSex(int sex2) {
        // 1 shows the male icon and 2 the female icon. Any other value, such as 0, hides the icon
        // but keeps its space, because INVISIBLE is used rather than GONE.
        if (sex2 == 1) {
            sex.setBackgroundResource(R.drawable.man);
        } else {
            if (sex2 == 2) {
                sex.setBackgroundResource(R.drawable.girl);
            } else {
                sex.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setVipLevel(int level2) {
        // Levels 0 through 5 each select their own badge; for example, 3 selects member3. A value
        // outside 0..5, such as 6 or -1, leaves the current badge unchanged.
        if (level2 == 0) {
            vip.setImageResource(R.drawable.member_0);
        } else {
            if (level2 == 1) {
                vip.setImageResource(R.drawable.member1);
            } else {
                if (level2 == 2) {
                    vip.setImageResource(R.drawable.member2);
                } else {
                    if (level2 == 3) {
                        vip.setImageResource(R.drawable.member3);
                    } else {
                        if (level2 == 4) {
                            vip.setImageResource(R.drawable.member4);
                        } else {
                            if (level2 == 5) {
                                vip.setImageResource(R.drawable.member5);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setIntroduction(String introduction2) {
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder sentence.
        if (!TextUtils.isEmpty(introduction2)) {
            introduction.setText("简介 ："+introduction2);
        }else {
            introduction.setText("简介：您还没有写下自己的简介");
        }
    }

    @Override
    public void setShow1(String show1url, String show1Title) {
        // The bitmap is scaled to a square a third of the screen wide, for example 360 x 360 on a
        // 1080-pixel screen, while the view itself is 360 x 480.
        Picasso.with(getActivity()).load(show1url).resize(getScreenWidth() / 3, getScreenWidth() / 3).into(iv_Show1);
        tv_Show1.setText(show1Title);
    }

    @Override
    public void setShow2(String show2url, String show2Title) {
        Picasso.with(getActivity()).load(show2url).resize(getScreenWidth() / 3, getScreenWidth() / 3).into(iv_Show2);
        tv_Show2.setText(show2Title);
    }

    @Override
    public void setShow3(String show3url, String show3Title) {
        Picasso.with(getActivity()).load(show3url).resize(getScreenWidth() / 3, getScreenWidth() / 3).into(iv_Show3);
        tv_Show3.setText(show3Title);
    }

    @Override
    public void setAttentionAndFans(int addressNum2, int fans2) {
        // The counts are shown after a fixed label, so 12 and 3 become "关注  12" and "粉丝  3".
        attention.setText("关注  " + addressNum2);
        fans.setText("粉丝  " + fans2);
    }

    @Override
    public void setForwardAndBrowse(int bclick,int point) {
        forwarding.setText("转发量  "+bclick);
        browse.setText("浏览量  "+point);
    }

    @Override
    public void setMyNum(String number1, int number2, int number3, int number4) {
    }

    @Override
    public void setAdvertisement(String advertisement2) {
        Picasso.with(getActivity()).load(advertisement2).into(advertisement);
    }

    @Override
    public void setRecommedImageView(String recommed1, String recommed2, String recommed3) {
        // Each URL goes to the view with the same number. onClick opens shop list entries 0, 1 and
        // 2 for these views, in that order.
        Picasso.with(getActivity()).load(recommed1).into(this.recommed1);
        Picasso.with(getActivity()).load(recommed2).into(this.recommed2);
        Picasso.with(getActivity()).load(recommed3).into(this.recommed3);
    }

    @Override
    public void setViewShow(boolean ifMyShop) {
        // A shop owner sees the shop management block instead of the banner, and the shop preview
        // fetch starts. Other users see the banner, and the shop block is removed from layout.
        if (ifMyShop) {//是商家显示商家的视图
            shopManagement.setVisibility(View.VISIBLE);
            advertisement.setVisibility(View.GONE);
            presenter.fetchShopPreview();//获取商家数据
        } else {
            shopManagement.setVisibility(View.GONE);
            advertisement.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShopPhoto(String shopPhoto) {
        Picasso.with(getActivity()).load(shopPhoto).into(shop_photo);
    }

    @Override
    public void setShopName(String shopName) {
        tv_shopName.setText(shopName);
    }

    @Override
    public void setAnnouncement(String announcement) {
        // The announcement is shown after a fixed "简介 " prefix; a null value would print as
        // "null".
        tv_announcement.setText("简介 "+ announcement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerEventBus in onCreateView. A presenter from an earlier view was
        // already unregistered there.
        presenter.unregisterEventBus();
    }

    @Override
    public void saveAllInfo() {
        //存储有关用户的全部信息
        sharedPreferences = getActivity().getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE);
        // Copies the presenter's current profile into ALLUSER_INFO. The nickname is stored under
        // both "nickName" and "name". commit writes synchronously before returning.
        sharedPreferences.edit()
                .putString("nickName", presenter.getNickName())
                .putString("name", presenter.getNickName())
                .putString("icon", presenter.getIconUrl())
                .putString("id", presenter.getUserId())
                .putInt("sex", presenter.getSex())
                .putString("signature", presenter.getSignature())
                .putString("account", presenter.getAccount())
                .putString("mobile", presenter.getMobile())
                .putInt("attention", presenter.getAddressNum())
                .putInt("fans", presenter.getFans())
                .putInt("vip", presenter.getLevel())
                .commit();
    }

    @Override
    public void showToast() {
        // Asks the user to log in again.
        Toast.makeText(getActivity(), "请重新登陆", Toast.LENGTH_LONG).show();

    }

    @Override
    public String getNorToken() {
        return NORMAL_Token;
    }

    @Override
    public String getWXToken() {
        return WXToken;
    }


    /**
     * The negative button opens the gallery with request code 1. The positive button opens the
     * camera with request code 2, telling it to write into xiaoma.jpg at the external storage
     * root.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("选择图片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // This output path must match the one rebuilt for request code 2 in
                        // onActivityResult, since the camera returns the image through this file
                        // rather than the result Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                        startActivityForResult(intent, 2);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with a null Intent is ignored entirely, including the super call, except a
        // successful camera capture, which writes to its output file.
        if (data != null || (requestCode == 2 && resultCode == Activity.RESULT_OK)) {
            switch (requestCode) {
                case 1:
                    // data is non-null here, because the condition above admits a null Intent only
                    // for request code 2.
                    startPhotoZoom(data.getData());
                    break;
                case 2:
                    // Rebuilds the Uri of the file the camera wrote to, because a capture with
                    // EXTRA_OUTPUT returns no image in the Intent.
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg")));
                    break;
                case 3:
                    // The crop result carries the bitmap in its extras, so a null Intent here
                    // means there is nothing to save.
                    if (data != null) {
                        dataIntent = data;
                        setPicToView(dataIntent);
                        try {
                            // Uploads the file setPicToView has just written. If that write
                            // failed, the file is missing and uploadPic shows its "文件不存在" toast
                            // instead of posting.
                            uploadPic(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HearderImage.png");
                        } catch (Exception e) {

                        }

                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a square 150 x 150 image. With return-data set to true, the
        // bitmap comes back in the result Intent's "data" extra, which setPicToView reads. The
        // result arrives as request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    /**
     * Re-encodes the returned bitmap as PNG at quality 100 into HearderImage.png. A write failure
     * is only printed, and no file remains.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        String urlpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HearderImage.png";
        // The old file is removed first, so when the extras are missing or the write fails, no
        // earlier image is left to be uploaded.
        new File(urlpath).delete();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(urlpath));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                new File(urlpath).delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private void uploadPic(String filePath) throws Exception {
        File file = new File(filePath);
        // A missing or zero-length file is not posted; the user gets a toast instead.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = HttpClientUtils.getClient(getActivity());
            RequestParams params = new RequestParams();
            // The file is sent as a multipart part named "file".
            params.put("file", file);
            getCookieText();

            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {

                    getCookieText();
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    Gson gson = new Gson();
                    BGBean b;
                    try {
                        b = gson.fromJson(responseString, BGBean.class);
                        bgBean = (BGBean) b.clone();
                        data = bgBean.getData();
                        // The success toast appears only when the response's other code parses to
                        // 200. A non-numeric code throws NumberFormatException, which is caught
                        // and printed, so the user sees nothing. A JSON parse failure is handled
                        // the same way.
                        if (200 == Integer.parseInt(bgBean.getOther()
                                .getCode())) {
                            Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {

            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onResume() {
        // When the check passes, the login state is re-checked with the token captured at view
        // creation, and then the superclass is called.
        if (MYISFIST==1994){
            presenter.checkLogin(token);
            super.onResume();
        }
    }

    /**
     * Produces "name set=value;" for each cookie whose name and value are both non-empty. For
     * example, cookies a=1 and b=2 give "a set=1;b set=2;".
     */
    private String getCookieText() {
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(
                getActivity());
        // Reads the cookies persisted for this context by the async HTTP library's cookie store.
        List<Cookie> cookies = persistentCookieStore.getCookies();

        for (Cookie cookie : cookies) {

        }

        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < cookies.size(); index++) {
            Cookie cookie = cookies.get(index);
            String name = cookie.getName();
            String value = cookie.getValue();
            // Cookies with an empty name or value are left out of the text.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                buffer.append(name + " set=");
                buffer.append(value + ";");
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the default display's width in pixels. onCreateView and setShow1..3 size their
     * images from this value.
     */
    protected int getScreenWidth() {
        return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }
}
