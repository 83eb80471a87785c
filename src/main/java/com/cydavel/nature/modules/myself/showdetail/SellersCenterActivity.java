/*
 * Shows the profile page of the publisher whose id arrives in the "author" extra. onCreate binds
 * the views and sizes the billboard and the six recommendation tiles from the screen width. It
 * then creates the presenter and starts the info, advertisement and show-goods loads. The
 * SellersCenterView methods below fill the page as results come in. getShopInfo picks which of two
 * recommendation rows and shop bars is visible and starts a second load for that row. Click
 * handlers read links and names back out of the presenter. followState is shared between the
 * follow button and the follow callbacks, and the private-message bar leads to an Alibaba IM login
 * followed by a chat screen.
 */
package com.cydavel.nature.modules.myself.showdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.adapter.SellerShowAdapter;
import com.cydavel.nature.presenter.SellersCenterPresenter;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modle.item.showGood;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.OtherShowActivity;
import com.cydavel.nature.modules.iv.SellersCenterView;
import com.cydavel.nature.modules.myself.advertisement.AdvertisementActivity;
import com.cydavel.nature.modules.myself.message.MyMessageActivity;
import com.cydavel.nature.modules.myself.shoplist.shopmanager.contactlist.OtherShopActivity;
import com.cydavel.nature.modules.myself.showsearch.ShowSearchActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.ActivityUtils;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 *@描述: 卖家中心界面
 */

public class SellersCenterActivity extends Activity implements View.OnClickListener, SellersCenterView {
    
    private ImageView back,message;//返回——消息
    private RelativeLayout re_secret_letter;//发私信
    private RelativeLayout mysearch;//搜索
    private TextView tv_shop;//商城TV
    private LinearLayout ll_recommed1,ll_recommed2;//两组不同的宝贝推荐
    private RelativeLayout re_shop1,re_shop2;//商场本人、其他人不同的进店栏
    private Button bt_focus;//关注按钮
    private RelativeLayout rl_enterShow;//进入秀场
    private RelativeLayout rl_entershop;//进入商城
    private ImageView iv_billboards;//橱窗广告牌
    /**
     * Read from the "author" extra in onCreate, returned by getId(), and passed as the "id" extra
     * to the show and shop screens; it stays null if the extra is absent.
     */
    private String id;//发布者ID
    private MyGridView mygridview; //秀场视频内容的GRidView
    private SellerShowAdapter adapter;
    /**
     * 0 means the state is not known yet, 1 means followed and 2 means not followed. setIsGuanZhu
     * and the follow/unfollow success callbacks set it, and onClick reads it to choose the
     * request.
     */
    private int followState = 0;//判断是否关注
    
    private SellersCenterPresenter presenter;
    
    private CircularImage user_picture;// 用户头像
    private TextView userName;// 姓名
    private TextView attention;// 关注数
    private TextView fans;// 粉丝数
    private TextView introduction;// 简介
    
    private TextView tv_video;//某某的视频
    
    private SVProgressHUD mSVProgressHUD;
    
    /**
     * Tiles 1 to 3 take their click links from the shop's listMSGoods at indices 0 to 2, and tiles
     * 4 to 6 from the recommend list at indices 0 to 2.
     */
    private ImageView recommed1,recommed2,recommed3,recommed4,recommed5,recommed6;//6个推荐

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_interface);
        ActivityUtils.addActivity(this);
        
        id = getIntent().getStringExtra("author");
        
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        
        user_picture = (CircularImage) findViewById(R.id.user_picture);
        userName = (TextView) findViewById(R.id.userName);
        attention = (TextView) findViewById(R.id.attention);
        fans = (TextView) findViewById(R.id.fans);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        introduction = (TextView) findViewById(R.id.introduction);
        re_secret_letter = (RelativeLayout) findViewById(R.id.re_secret_letter);
        re_secret_letter.setOnClickListener(this);
        rl_enterShow = (RelativeLayout) findViewById(R.id.rl_enterShow);
        rl_entershop = (RelativeLayout) findViewById(R.id.rl_entershop);
        rl_entershop.setOnClickListener(this);
        bt_focus = (Button) findViewById(R.id.bt_focus);
        bt_focus.setOnClickListener(this);
        mysearch = (RelativeLayout) findViewById(R.id.mysearch);
        mysearch.setOnClickListener(this);
        message = (ImageView) findViewById(R.id.message);
        message.setOnClickListener(this);
        rl_enterShow = (RelativeLayout) findViewById(R.id.rl_enterShow);
        rl_enterShow.setOnClickListener(this);
        iv_billboards = (ImageView) findViewById(R.id.iv_billboards);
        iv_billboards.setOnClickListener(this);
        re_shop1 = (RelativeLayout) findViewById(R.id.re_shop1);
        re_shop2 = (RelativeLayout) findViewById(R.id.re_shop2);
        mygridview = (MyGridView) findViewById(R.id.mygridview);
        
        //6个推荐
        recommed1 = (ImageView) findViewById(R.id.recommed1);
        recommed2 = (ImageView) findViewById(R.id.recommed2);
        recommed3 = (ImageView) findViewById(R.id.recommed3);
        recommed4 = (ImageView) findViewById(R.id.recommed4);
        recommed5 = (ImageView) findViewById(R.id.recommed5);
        recommed6 = (ImageView) findViewById(R.id.recommed6);
        recommed1.setOnClickListener(this);
        recommed2.setOnClickListener(this);
        recommed3.setOnClickListener(this);
        recommed4.setOnClickListener(this);
        recommed5.setOnClickListener(this);
        recommed6.setOnClickListener(this);
        
        tv_video = (TextView) findViewById(R.id.tv_video);
        
        ll_recommed1 = (LinearLayout) findViewById(R.id.ll_recommed1);
        ll_recommed2 = (LinearLayout) findViewById(R.id.ll_recommed2);
        
        // Width times 84 is computed before dividing by 480, so integer division loses less. For
        // example, a 1080 px screen gives a 1080 x 189 billboard (1080*84 = 90720, 90720/480 =
        // 189) and 360 x 360 tiles.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth(), getScreenWidth()*84/480);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getScreenWidth()/3, getScreenWidth()/3);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(getScreenWidth()/3, getScreenWidth()/3);
        recommed1.setLayoutParams(params1);
        recommed2.setLayoutParams(params1);
        recommed3.setLayoutParams(params1);
        recommed4.setLayoutParams(params2);
        recommed5.setLayoutParams(params2);
        recommed6.setLayoutParams(params2);
        // Created before any load starts, so openIm always finds a HUD to show.
        mSVProgressHUD = new SVProgressHUD(this);
        iv_billboards.setLayoutParams(params);
        
        // registerEventBus() here is paired with unregisterEventBus() in onDestroy. The three loads
        // start together and may return in any order.
        presenter = new SellersCenterPresenter(this, this);
        presenter.registerEventBus();
        presenter.loadInfo();
        presenter.loadAdvertisement();
        presenter.loadShowGoods();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; ids not listed fall to default and are ignored.
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;
            
        case R.id.message:
            startActivity(new Intent(this, MyMessageActivity.class));
            break;
            
        case R.id.mysearch:
            startActivity(new Intent(this, ShowSearchActivity.class));
            break;
            
        case R.id.re_secret_letter:
            // Only asks the presenter; the HUD and the IM login happen in openIm below.
            presenter.loadIm();
            break;
            
        case R.id.bt_focus:
            // While followState is still 0 no request is sent, so a tap before the state arrives does
            // nothing.
            if (followState == 1) {
                presenter.unfollowMember();
            } else if (followState == 2) {
                presenter.followMember();
            }
            break;
        case R.id.rl_enterShow:
            //进入秀场
            Intent intent = new Intent(this,OtherShowActivity.class);
            // Passes the publisher's nickname from the loaded info together with the publisher id.
            intent.putExtra("userName", presenter.getInfo().getData().getNickName());
            intent.putExtra("id", id);
            startActivity(intent);
            break;
            
        case R.id.iv_billboards:
            //去广告界面
            Intent intent_adver = new Intent(this,AdvertisementActivity.class);
            // Hands the current advertisement link to the advertisement screen under the "adver"
            // key.
            intent_adver.putExtra("adver", presenter.getAdvertisementLink());
            startActivity(intent_adver);
            break;
        case R.id.rl_entershop:
            Intent intent_shop = new Intent(this,OtherShopActivity.class);
            intent_shop.putExtra("userName", presenter.getInfo().getData().getNickName());
            intent_shop.putExtra("id", id);
            startActivity(intent_shop);
            break;
            
        case R.id.recommed1:
            // If the shop data is not loaded or the list is shorter than the index, the exception
            // is caught and the tap does nothing. Each tile uses its own extra key ("recommed1" to
            // "recommed6"), so the web screen must read the key that matches the tile.
            try {
                Intent intent_recommed1 = new Intent(this,MyRecommedWebActivity.class);
                intent_recommed1.putExtra("recommed1", ((listMSGood) presenter.getShopInfo().getData().getListMSGoods().get(0)).getLink());
                startActivity(intent_recommed1);
            } catch (Exception e) {
            }
            break;
        case R.id.recommed2:
            try {
                Intent intent_recommed2 = new Intent(this,MyRecommedWebActivity.class);
                intent_recommed2.putExtra("recommed2", ((listMSGood) presenter.getShopInfo().getData().getListMSGoods().get(1)).getLink());
                startActivity(intent_recommed2);
            } catch (Exception e) {
            }
            break;
        case R.id.recommed3:
            try {
                Intent intent_recommed3 = new Intent(this,MyRecommedWebActivity.class);
                intent_recommed3.putExtra("recommed3", ((listMSGood) presenter.getShopInfo().getData().getListMSGoods().get(2)).getLink());
                startActivity(intent_recommed3);
            } catch (Exception e) {
            }
            break;
        case R.id.recommed4:
            try {
                Intent intent_recommed4 = new Intent(this,MyRecommedWebActivity.class);
                // Tiles 4 to 6 map to recommend-list indices 0 to 2 (tile n uses index n-4),
                // unlike tiles 1 to 3, which read the shop goods.
                intent_recommed4.putExtra("recommed4", presenter.getRecommendList().getData().get(0).getLink());
                startActivity(intent_recommed4);
            } catch (Exception e) {
            }
            break;
        case R.id.recommed5:
            try {
                Intent intent_recommed5 = new Intent(this,MyRecommedWebActivity.class);
                intent_recommed5.putExtra("recommed5", presenter.getRecommendList().getData().get(1).getLink());
                startActivity(intent_recommed5);
            } catch (Exception e) {
            }
            break;
        case R.id.recommed6:
            try {
                Intent intent_recommed6 = new Intent(this,MyRecommedWebActivity.class);
                intent_recommed6.putExtra("recommed6", presenter.getRecommendList().getData().get(2).getLink());
                startActivity(intent_recommed6);
            } catch (Exception e) {
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerEventBus() done in onCreate.
        presenter.unregisterEventBus();
    }

    @Override
    public void setUserPic(String userPicUrl) {
        // Picasso fetches asynchronously and sets the image on the circular view once loaded.
        Picasso.with(this).load(userPicUrl).into(user_picture);// 使用图片处理框架设置用户头像
    }

    @Override
    public void setUserName(String userName) {
        this.userName.setText(userName);
    }

    @Override
    public void setAttention(String attention) {
        // The count is shown after a fixed label and two spaces; setFans and setIntroduction
        // follow the same pattern.
        this.attention.setText("关注  " + attention);
    }

    @Override
    public void setFans(String fans) {
        this.fans.setText("粉丝  " + fans);
    }

    @Override
    public void setIntroduction(String introduction) {
        this.introduction.setText("简介  " + introduction);
    }

    @Override
    public String getId() {
        // Returns the publisher id taken from the intent, so the presenter side can read it
        // through the view interface.
        return id;
    }
    
    @Override
    public void getShopInfo(boolean hasShop) {
        // Each branch shows one recommendation row and one shop bar, hides the other pair, then
        // asks the presenter for matching goods. Only that source is loaded, so this choice
        // decides which recommendation click cases can find data.
        if (hasShop) {
            //有店铺
            ll_recommed1.setVisibility(View.VISIBLE);
            ll_recommed2.setVisibility(View.GONE);
            re_shop1.setVisibility(View.VISIBLE);
            re_shop2.setVisibility(View.GONE);
            presenter.loadShop();
        } else {
          //无店铺，显示推荐商品
            ll_recommed1.setVisibility(View.GONE);
            ll_recommed2.setVisibility(View.VISIBLE);
            re_shop1.setVisibility(View.GONE);
            re_shop2.setVisibility(View.VISIBLE);
            presenter.loadRecommendGoods();
        }
    }
    
    @Override
    public void setImg1(String img1) {
        // Resizes to the tile's own size (screen width / 3 square, e.g. 360 x 360 on 1080 px) so
        // the decoded bitmap matches the layout params set in onCreate.
        Picasso.with(this).load(img1).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed1);// 使用图片处理框架设置推荐图
    }
    
    @Override
    public void setImg2(String img2) {
        Picasso.with(this).load(img2).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed2);// 使用图片处理框架设置推荐图
    }
    
    @Override
    public void setImg3(String img3) {
        Picasso.with(this).load(img3).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed3);// 使用图片处理框架设置推荐图
    }
    
    @Override
    public void setImg4(String img4) {
        Picasso.with(this).load(img4).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed4);// 使用图片处理框架设置推荐图
    }
    
    @Override
    public void setImg5(String img5) {
        Picasso.with(this).load(img5).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed5);// 使用图片处理框架设置推荐图
    }
    
    @Override
    public void setImg6(String img6) {
        Picasso.with(this).load(img6).resize(getScreenWidth()/3, getScreenWidth()/3).into(recommed6);// 使用图片处理框架设置推荐图
    }
    
    /**
     * Shows the progress HUD before the IM login starts. onSuccess and onError in loginIM both
     * dismiss it.
     */
    @Override
    public void openIm(String accountId, String password, String targetId) {
        // The isShowing check keeps a second tap during a login from showing the HUD again.
        if (mSVProgressHUD != null && !mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus(null);
        }
        loginIM(accountId, password, targetId);
        
    }
    
    private void loginIM(String accountId, String password, final String targetId) {
        // Runs init and gets the IM kit for this account on every login, using the application
        // context and the APP.YWAPP key.
        YWAPI.init(this.getApplication(), APP.YWAPP);
        final YWIMKit imKit = YWAPI.getIMKitInstance(accountId, APP.YWAPP);
        imKit.setEnableNotification(true);
        // 登录阿里IM服务
        imKit.getLoginService().login(
                YWLoginParam.createLoginParam(accountId, password), new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        // Dismisses only while the HUD is showing, so a HUD already closed is left
                        // alone.
                        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                            mSVProgressHUD.dismiss();
                        }
                        Toast.makeText(SellersCenterActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        // The chat with targetId opens only after a successful login. onError
                        // dismisses the HUD and shows a failure toast instead.
                        Intent chattingIntent = imKit.getChattingActivityIntent(targetId, APP.YWAPP);
                        startActivity(chattingIntent);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // The failure message goes to standard output; the user sees only the
                        // generic toast below.
                        System.out.println(message);
                        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                            mSVProgressHUD.dismiss();
                        }
                        Toast.makeText(SellersCenterActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    @Override
    public void getAdvertisement(String adver) {
        // Loads the billboard image asynchronously into the view sized in onCreate.
        Picasso.with(this).load(adver).into(iv_billboards);
    }
    
    @Override
    public void showGridView(List<showGood> list) {
        // A non-empty list gets a fresh adapter on every call. An empty list clears the adapter
        // and hides the grid.
        if (list.size() != 0) {
            adapter = new SellerShowAdapter(list, SellersCenterActivity.this);
            mygridview.setAdapter(adapter);
        } else {
            mygridview.setAdapter(null);
            mygridview.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setVisibility(boolean visibility) {
        // true hides both the private-message bar and the follow button; false shows them.
        if (visibility) {
            re_secret_letter.setVisibility(View.GONE);
            bt_focus.setVisibility(View.GONE);
        } else {
            re_secret_letter.setVisibility(View.VISIBLE);
            bt_focus.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * followState and the button look are kept in step: 1 pairs with "已关注" and 2 pairs with "+关注".
     */
    @Override
    public void setIsGuanZhu(boolean Guanzhu) {
        if (Guanzhu) {
            followState = 1;
            bt_focus.setBackgroundResource(R.drawable.fans_unshape);
            bt_focus.setText(" 已关注 ");
        } else {
            followState = 2;
            bt_focus.setBackgroundResource(R.drawable.login2_shape);
            bt_focus.setText(" +关注 ");
        }
    }
    
    @Override
    public void showOffSuccessToast() {
        // After unfollowing succeeds, this switches to the same state as setIsGuanZhu(false). The
        // failure toasts leave followState unchanged.
        followState = 2;
        bt_focus.setBackgroundResource(R.drawable.login2_shape);
        bt_focus.setText(" +关注 ");
        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void showOffFailureToast() {
        // followState and the button stay as they were, so the next tap sends the same unfollow
        // request.
        Toast.makeText(this, "取消关注失败", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void showUpSuccessToast() {
        // Mirrors setIsGuanZhu(true), so the next tap on the button sends an unfollow.
        followState = 1;
        bt_focus.setBackgroundResource(R.drawable.fans_unshape);
        bt_focus.setText(" 已关注 ");
        Toast.makeText(this, "添加关注成功", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void showUpFailureToast() {
        Toast.makeText(this, "添加关注失败", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void setWhoShop(String who) {
        // Appends a fixed suffix, so "A" becomes "A的商城"; setWhoVido does the same with "的视频".
        tv_shop.setText(who+"的商城");
    }
    
    @Override
    public void setWhoVido(String who) {
        tv_video.setText(who+"的视频");
    }
    
    /**
     * 获取屏幕的宽度
     */
    protected int getScreenWidth() {
        // The system service is looked up on every call; the width is in pixels of the default
        // display, and many sizes above are derived from it.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
