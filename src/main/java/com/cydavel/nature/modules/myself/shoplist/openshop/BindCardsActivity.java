/*
 * Collects a cardholder name, card number, card type and reserved mobile number, and hands the
 * actual binding to BindCardsPresenter, which reads the fields back through the BindCardsView
 * getters when the button calls bindCard(). The presenter reports the outcome through
 * showSuccessToast, showFailureToast or showToast. On success, a two-button dialog either opens a
 * share panel or moves on to CertificationActivity. The presenter's event-bus registration lasts
 * from initView to onDestroy, and while it is active a FinishEvent closes this screen.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.FinishEvent;
import com.cydavel.nature.presenter.BindCardsPresenter;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.iv.BindCardsView;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;

import org.greenrobot.eventbus.Subscribe;

public class BindCardsActivity extends BaseActivity implements View.OnClickListener, BindCardsView{

    TextView gotoOpenShop;
    private EditText userName;
    private EditText account;
    private EditText cardType;
    private EditText mobile;
    /**
     * Created in initView with this activity as both context and view; onDestroy calls it
     * unconditionally, so initView must keep running from onCreate.
     */
    private BindCardsPresenter presenter;

    /**
     * 友盟分享，监听回调方法
     */
    private UMShareListener umShareListener = new UMShareListener()
    {
        // Any completed share closes this screen whatever the platform; the success toast appears
        // only when the platform's enum name equals the compared string.
        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            Log.d("plat","platform"+platform);

            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(BindCardsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
            BindCardsActivity.this.finish();
        }

        // A failed share also closes the screen after the toast; the throwable's message is logged
        // only when one is supplied.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BindCardsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
            BindCardsActivity.this.finish();
        }

        // Cancelling leaves the screen open, and the success dialog has already been dismissed by
        // then.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcard);
        ActivityUtils.addActivity(this);
        initView();

    }

    private void initView() {
        setActionBarTitle("绑定银行卡");
        useWhiteActionBar();
        gotoOpenShop = (TextView) findViewById(R.id.tv_gotoOpenShop);
        gotoOpenShop.setOnClickListener(this);

        userName = (EditText) findViewById(R.id.et_userName);
        account = (EditText) findViewById(R.id.et_account);
        cardType = (EditText) findViewById(R.id.et_cardType);
        mobile = (EditText) findViewById(R.id.et_mobile);

        // Phone-class input gives the card number and mobile fields a numeric keypad.
        account.setInputType(InputType.TYPE_CLASS_PHONE);
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);

        // Registration here pairs with the unregister in onDestroy; onEventFinish only receives
        // events between the two.
        presenter = new BindCardsPresenter(this,this);
        //注册事件总线
        presenter.registerEventBus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_gotoOpenShop:
                presenter.bindCard();
                break;
        }
    }

    @Override
    protected void onDestroy() {
    	// Unregistering before super.onDestroy stops events from reaching a destroyed activity.
    	presenter.unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Each getter returns the field's raw text, or shows its own prompt and returns null when the
     * field is empty; the presenter gets these values when bindCard runs.
     */
    @Override
    public String getUserName() {
        return checkNull(userName,"请填写持卡人姓名");
    }

    @Override
    public String getAccount() {
        return checkNull(account,"请填写银行卡号");
    }

    @Override
    public String getCardTtpe() {
        return checkNull(cardType,"请填写卡的类型");
    }

    @Override
    public String getMobile() {
        return checkNull(mobile,"请填写预留的手机号");
    }

    /**
     * TextUtils.isEmpty only checks for null or zero length: "" shows msg and returns null, while
     * "  " passes and is returned unchanged.
     */
    private String checkNull(EditText checkEditText, String msg) {
        String string = checkEditText.getText().toString();
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showToast(this, msg);
            return null;
        }
        return string;
    }

    @Override
    public void showSuccessToast() {

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        RelativeLayout mMylayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.mydialog, null);
        // Button index 0 is the share entry and index 1 is the confirm entry, and each handler
        // below tests one of them; the dialog is dismissed before either action runs.
        AlertView alertView  =new AlertView(null,null,null,new String[]{"分享好友","确定"},null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ((AlertView) o).dismiss();
                if(position == 0){

                    //分享的图标
                    UMImage image = new UMImage(BindCardsActivity.this, "http://gdown.baidu.com/img/0/512_512/707c3a88ffc8a34455b6ce70255b40e0.png");
                    //分享的平台
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
                    //开始分享
                    new ShareAction(BindCardsActivity.this).setDisplayList(displaylist)
                            .withText("自然生活馆")//分享内容
                            .withTitle("自然生活平台，我发现了一个安心健康的购物平台，点击查看吧")//分享标题
                            .withTargetUrl(ServerAPI.baseUrl+"/gc_community/m/html/aboutUs/downloadAPP.html")//分享地址
                            .withMedia(image)//分享图标
                            .setListenerList(umShareListener)//分享的监听
                            .open();                      //调起分享
                }
                // Confirming opens the certification screen with status 5 and then finishes this
                // one, so Back does not return to the bind form.
                if(position == 1){
                    Intent intent = new Intent(BindCardsActivity.this,CertificationActivity.class);
                    intent.putExtra("status",5);
                    startActivity(intent);
                    finish();
                }
            }
        }, false);
        // The extra body view has to be attached before show() for it to appear in the dialog.
        View view = View.inflate(this, R.layout.weight_bindcard_text, null);
        alertView.addExtView(view);
        alertView.show();
    }

    @Override
    public void showFailureToast() {
        ToastUtils.showToast(BindCardsActivity.this, "绑定失败");
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(BindCardsActivity.this,msg);
    }
    /**
     * Delivered by the event bus while the presenter's registration is active.
     */
    @Subscribe
    public void onEventFinish(FinishEvent event) {
        finish();
    }
}
