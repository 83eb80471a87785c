/*
 * Shows a pull-to-refresh list of goods in one of two modes picked from the launching intent: a
 * non-empty "remmed_more" extra loads search goods and reveals an open-shop button, otherwise
 * goods are loaded for the tag from "homeRE1". The activity is the SecondRETitleView of a
 * SecondHomePresenter, which reads the tag through getTagId and calls back setAdapeter,
 * showErrorView, the toast and the progress HUD methods. The open-shop button sends the user to
 * login or asks the presenter to check the account, and goOtherActivity then routes by the
 * presenter's check status.
 */
package com.cydavel.nature.modules.baseview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.category.shoplist.SecondHomeREAdapter;
import com.cydavel.nature.modules.iv.SecondRETitleView;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ApplyOpenShopActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindAliPay;
import com.cydavel.nature.modules.myself.shoplist.openshop.CertificationActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ImmediatelyOpenShopActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.OpenShopActivity;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.cydavel.nature.presenter.SecondHomePresenter;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.List;

public class SecondHomeREActivity extends Activity implements SecondRETitleView{

    /**
     * Found in onCreate; setAdapeter and showErrorView use it, so they only work after onCreate
     * has run.
     */
    ListView listView;

    private PullToRefreshLayout ptrl;
    private LinearLayout error_bg;
    private String tagId;
    private View back;
    private SecondHomePresenter presenter;
    private SecondHomeREAdapter adapter;
    private String traceId;
    /**
     * Set false on the first window focus change; later focus changes leave it false.
     */
    private boolean isFirstIn = true;
    private View openShop;
    /**
     * Read again on every refresh and load-more, so the mode chosen at launch holds for the whole
     * life of the screen.
     */
    private String remmed_more;

    private SVProgressHUD mSVProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_recommend);
        ActivityUtils.addActivity(this);
        // Created before the presenter starts its first load, so showDialog and deleDialog already
        // have a HUD to work with.
        mSVProgressHUD = new SVProgressHUD(this);
        listView = (ListView) findViewById(R.id.second_classification_listview);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Pull-down and pull-up both reissue the same mode's load; see RefreshListener.
        ptrl.setOnRefreshListener(new RefreshListener());
        error_bg = (LinearLayout) findViewById(R.id.error_bg);

        // Missing extras come back null. "homeRE1" is handed to the presenter through getTagId(),
        // and a null or empty "remmed_more" selects tag mode.
        final Intent intent = getIntent();
        tagId = intent.getStringExtra("homeRE1");
        traceId = intent.getStringExtra("homeRE2");
        remmed_more = intent.getStringExtra("remmed_more");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openShop = findViewById(R.id.tv_openShop);
        presenter = new SecondHomePresenter(this);
        // Set the context and register before the first load below, so the presenter has a context
        // and its events when results arrive. registerEventBus is paired with the unregister in
        // onDestroy.
        presenter.setContext(this);
        presenter.registerEventBus();
        if(!TextUtils.isEmpty(remmed_more)){
            openShop.setVisibility(View.VISIBLE);
            openShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is read at click time, so a login made after this screen opened is
                    // seen here.
                    String token = AuthTokenReader.getToken(SecondHomeREActivity.this);
                    if (!(TextUtils.isEmpty(token))) {
                        // With a token the presenter does the check; the screen change that
                        // follows comes back through goOtherActivity or goOpenShop.
                        presenter.checkAccountMember();
                    }else{
                        //到登陆界面
                        Intent intent = new Intent(SecondHomeREActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing here means back from the login screen does not return to this
                        // list.
                        finish();
                    }
                }
            });
            presenter.loadSearchGoods();
        }else{
            presenter.loadTagGoods();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstIn) {
            isFirstIn = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public void setAdapeter(List<ShopListData> list) {
        // A fresh adapter is built on every call, so the list shown is exactly the one passed in
        // and replaces earlier results rather than adding to them.
        adapter = new SecondHomeREAdapter(list,this);
        listView.setAdapter(adapter);
    }

    @Override
    public void showErrorView() {
        // The list is hidden, not emptied; its adapter stays set.
        listView.setVisibility(View.GONE);
        error_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void goOtherActivity() {
        // Status values map to screens: 4 opens BindAliPay; 2 and 3 open ApplyOpenShopActivity; 99
        // opens ShopManageActivity; -1 asks the presenter to add a shop; 0 opens OpenShopActivity;
        // 1 opens ImmediatelyOpenShopActivity; 5 and 6 open CertificationActivity. Any other value
        // does nothing.
        presenter.getCheckStatus();
        //根据审核状态值跳转对应界面
        if (presenter.getCheckStatus() == 4) {
            Intent intent = new Intent(SecondHomeREActivity.this, BindAliPay.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == 2) {
            Intent intent = new Intent(SecondHomeREActivity.this, ApplyOpenShopActivity.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == 99) {
            Intent intent = new Intent(SecondHomeREActivity.this, ShopManageActivity.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == -1) {
            presenter.addShop();
        } else if (presenter.getCheckStatus() == 0) {
            Intent intent = new Intent(SecondHomeREActivity.this, OpenShopActivity.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == 1) {
            Intent intent = new Intent(SecondHomeREActivity.this, ImmediatelyOpenShopActivity.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == 3) {
            Intent intent = new Intent(SecondHomeREActivity.this, ApplyOpenShopActivity.class);
            startActivity(intent);
        } else if (presenter.getCheckStatus() == 5 || presenter.getCheckStatus() == 6) {
            Intent intent = new Intent(SecondHomeREActivity.this, CertificationActivity.class);
            // 5 and 6 land on the same screen, so the value itself travels in the "status" extra
            // to tell the two apart.
            intent.putExtra("status",presenter.getCheckStatus());
            startActivity(intent);
        }
    }

    @Override
    public void goOpenShop() {
        // Opens OpenShopActivity directly, without reading the check status.
        Intent intent = new Intent(SecondHomeREActivity.this, OpenShopActivity.class);
        startActivity(intent);
    }

    // 下拉刷新 || 上拉加载更多
    public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A Handler made on the main thread with zero delay runs handleMessage on a later pass
            // of the main looper, not inside this callback; the message content is ignored.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if(!TextUtils.isEmpty(remmed_more)){
                        presenter.loadSearchGoods();
                    }else{
                        presenter.loadTagGoods();
                    }
                    // Called as soon as the load has been requested, not when its results reach
                    // setAdapeter.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Load-more issues the same load call as refresh, and setAdapeter replaces the whole
            // list with what comes back.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if(!TextUtils.isEmpty(remmed_more)){
                        presenter.loadSearchGoods();
                    }else{
                        presenter.loadTagGoods();
                    }
                    // Counterpart of refreshFinish for the pull-up gesture.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    public void showFailureToast() {
        // One fixed message for any failure the presenter reports.
        Toast.makeText(this,"网络连接出错了",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog() {
        // Shows only when not already showing, so overlapping loads do not stack spinners.
        if (mSVProgressHUD != null) {
            if (!mSVProgressHUD.isShowing()) {
                mSVProgressHUD.showWithStatus(null);
            }
        }
    }

    @Override
    public void deleDialog() {
        // Dismisses only when showing, so calling it without a prior showDialog does nothing.
        if (mSVProgressHUD != null) {
            if (mSVProgressHUD.isShowing()) {
                mSVProgressHUD.dismiss();
            }
        }
    }

}
