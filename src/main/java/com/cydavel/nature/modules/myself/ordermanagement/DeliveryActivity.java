/*
 * Lets a seller type or scan a shipment tracking number for one order and submit it to the
 * server's send-order endpoint. onCreate reads orderId, appType and token from the launching
 * intent, and the submit click posts them with the typed number while a progress HUD is shown. A
 * reply whose other block has code "200" sets result code 200 and closes the screen. Any other
 * code shows the server's message as a toast. The scan row opens OrderScanActivity, and the number
 * it returns is written into the input field.
 */
package com.cydavel.nature.modules.myself.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.SendOrderResultBean;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class DeliveryActivity extends Activity implements View.OnClickListener {
    /**
     * Request code used when starting the scanner.
     */
    private static final int SCAN_RESULT = 100;
    private Button btSubmit;
    private EditText etNumber;
    private ImageView ivBack;
    SVProgressHUD svProgressHUD;
    private SVProgressHUD mSVProgressHUD;
    private String deliveryCmpNO; //物流编号
    private String orderId;

    private RelativeLayout rgGo;
    private String token;
    private String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        initView();
        mSVProgressHUD=new SVProgressHUD(this);
            // These three extras are forwarded unchanged as POST parameters on submit.
            orderId = getIntent().getStringExtra("orderId");
        appType = getIntent().getStringExtra("appType");
        token = getIntent().getStringExtra("token");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.back);
        btSubmit = (Button) findViewById(R.id.submit);

        etNumber = (EditText) findViewById(R.id.et_number);
        rgGo = (RelativeLayout) findViewById(R.id.re_go);
        ivBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        rgGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                this.finish();
                break;
            case R.id.submit:
                deliveryCmpNO = etNumber.getText().toString();
                // Empty input does nothing: no request is sent and no message is shown.
                if(!TextUtils.isEmpty(deliveryCmpNO)){
                    showDialog();
                    AsyncHttpClient client = HttpClientUtils.getClient(this);
                    RequestParams params = new RequestParams();
                    params.put("orderId",orderId);
                    params.put("deliveryCmpNO",deliveryCmpNO);
                    params.put("appType",appType);
                    params.put("token", token);
                    client.post(ServerAPI.sendOrder, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            dismissDialog();
                            Gson gson=new Gson();
                            SendOrderResultBean resultBean;
                            // Malformed JSON is caught and turned into null, so it takes the same
                            // failure path as an empty reply.
                            try {
                                resultBean=gson.fromJson(responseString,SendOrderResultBean.class );
                            } catch (JsonParseException e) {
                                resultBean=null;
                            }
                            // Gson returns null for an empty body, and a reply without the other
                            // block can't be checked, so both show the generic failure HUD.
                            if(resultBean==null||resultBean.getOther()==null){
                                mSVProgressHUD.showErrorWithStatus("提交失败");
                                return;
                            }
                            // The code is compared as a string, so a reply with code "200"
                            // succeeds and any other value, such as "500", falls through to the
                            // toast.
                            if("200".equals(resultBean.getOther().getCode())){
                                Intent intent=new Intent();
                                // The empty intent matters: the caller only checks that data is
                                // non-null, and leaving with the back button returns no intent.
                                DeliveryActivity.this.setResult(200,intent);
                                DeliveryActivity.this.finish();
                            }else{
                                ToastUtils.showToast(DeliveryActivity.this,resultBean.getOther().getMessage());
                            }
                        }

                        // Reached on network errors and non-2xx HTTP statuses; the HUD is
                        // dismissed first so the error status can replace it.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            dismissDialog();
                            mSVProgressHUD.showErrorWithStatus("提交失败");
                        }
                    });
                }
                break;
            case R.id.re_go:
                Intent go = new Intent(DeliveryActivity.this, OrderScanActivity.class);
                startActivityForResult(go, SCAN_RESULT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent overwrites both the field and deliveryCmpNO. Scanning only fills the
        // field; the user still has to press submit.
        if (data != null) {
            deliveryCmpNO = data.getStringExtra("result");
            etNumber.setText(deliveryCmpNO);
        }
    }
    /**
     * Shows an indeterminate HUD with no text, and skips it if one is already showing so repeated
     * submits don't stack.
     */
    public void showDialog(){
        if(mSVProgressHUD!=null){
            if(!mSVProgressHUD.isShowing())
                mSVProgressHUD.showWithStatus(null);
        }
    }
    /**
     * Paired with showDialog; both response callbacks call it before showing their own status.
     */
    public void dismissDialog(){
        if(mSVProgressHUD!=null){
            if(mSVProgressHUD.isShowing())
                mSVProgressHUD.dismiss();
        }
    }
}
