/*
 * Posts the text typed in the feedback box to the feedback endpoint. On a successful response, it
 * parses the reply with Gson into a CodeBean and stores a clone in codeBean. If the code is 200,
 * it posts an EventMessage3 on the default EventBus. This activity subscribes to that event itself
 * and shows the server's message on the main thread. That is why it registers in onCreate and
 * unregisters in onDestroy.
 */
package com.cydavel.nature.modules.myself.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.EventMessage3;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackActivity extends BaseActivity{
    private EditText editText;
    private TextView sure;
    /**
     * Set only in the success callback, before the event is posted, so showToast reads a value
     * that is already filled in.
     */
    private CodeBean codeBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ActivityUtils.addActivity(this);
        // Registration makes onEventSetViewThread receive the event this screen posts; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("意见反馈");
        useWhiteActionBar();
        editText = (EditText)findViewById(R.id.editText);
        sure = (TextView)findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });

    }
        private void feedBack() {
        String url=ServerAPI.baseUrl+"/gc_community_test/backend/feedback/add.do";

        AsyncHttpClient client= HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();

        // The text is sent as typed, so an empty box is still posted.
        params.add("content",editText.getText().toString());

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    Gson gson = new Gson();
                    CodeBean fbb = gson.fromJson(responseString,CodeBean.class);
                    // The clone, not the parsed object itself, is kept in the field that showToast
                    // reads later.
                    codeBean=(CodeBean)fbb.clone();
                    // A missing or non-numeric code throws and is caught, so no event is posted
                    // and a failure message is shown instead, as for network failures.
                    if(Integer.parseInt(codeBean.getOther().getCode())==200) {
                        EventMessage3 event = new EventMessage3("EVENT_FEEDBACK_VIEW");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(FeedBackActivity.this,"反馈提交失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(FeedBackActivity.this,"反馈提交失败",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the toast can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetViewThread(EventMessage3 em3) {
        Log.e("------FeedBackViewEvent---------------", "qqqqqqqqqqqqqqqqqq");
        if ("EVENT_FEEDBACK_VIEW" == em3.getData()) {
            showToast();
        }
    }
    public void showToast(){
        // The toast text is the message from the server's reply saved in codeBean.
        Toast.makeText(this,codeBean.getOther().getMessage(),Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away stops EventBus from delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
