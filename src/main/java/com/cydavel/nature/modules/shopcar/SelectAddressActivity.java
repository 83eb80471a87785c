/*
 * Lists the user's delivery addresses and reacts to actions raised from the list rows, which
 * arrive as EventBus events: select, set default, delete and edit. The activity registers on the
 * default bus in onCreate and unregisters in onDestroy. The list reloads in every onResume, so it
 * refreshes after returning from the add/edit screen. Selecting a row sends the address id back to
 * the caller and closes the screen.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.AddressSelectEvent;
import com.cydavel.nature.event.AddressDefaultEvent;
import com.cydavel.nature.event.AddressDeleteEvent;
import com.cydavel.nature.event.AddressEditEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.AddressListBean;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理
 */

public class SelectAddressActivity extends BaseActivity {
    private AsyncHttpClient mHttpClient;
    private AddressListAdapter mAdapter;
    /**
     * Holds the last parsed server response; the set-default and delete handlers also overwrite it
     * with their own responses before getData reloads it.
     */
    private AddressListBean mBean;
    @ViewInject(R.id.lv_address)
    private ListView lvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        setActionBarTitle("收货地址");
        EventBus.getDefault().register(this);
        // One client is obtained here and reused for every request on this screen.
        mHttpClient = HttpClientUtils.getClient(this);
        ViewUtils.inject(this);

        // The adapter starts empty; the data arrives from getData, called in onResume, which runs
        // after onCreate.
        setListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        mHttpClient.post(ServerAPI.addresseeListAlt, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                mBean = gson.fromJson(responseString, AddressListBean.class);
                // A code other than 200 leaves the current list unchanged and shows no message.
                if (mBean.getOther().getCode() == 200) {
                    updateListView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(SelectAddressActivity.this, "获取地址列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListView() {
        mAdapter = new AddressListAdapter(this);
        lvAddress.setAdapter(mAdapter);
    }

    private void updateListView() {
        mAdapter.setData(mBean.getData());

    }

    @OnClick(R.id.tv_address_new)
    private void onClickAddNewAddress(View v) {
        Intent intent = new Intent(this, AddNewAdressActivity.class);
        startActivity(intent);
    }

    /**
     * Selecting a row returns the id to the calling activity instead of opening anything.
     */
    @Subscribe
    public void onEventSelectAddress(AddressSelectEvent event) {
        Intent data = new Intent();
        data.putExtra("addressId", event.getData());
        // Result code 1 is not RESULT_OK (-1), so the caller must check for 1 to read the
        // "addressId" extra.
        setResult(1, data);
        finish();
    }

    @Subscribe
    public void onEventSetDefult(AddressDefaultEvent event) {
        RequestParams param = new RequestParams();
        param.put("addressId", event.getData());
        mHttpClient.post(ServerAPI.setDefaultAddress, param, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                mBean = gson.fromJson(responseString, AddressListBean.class);
                // On success the whole list is fetched again rather than updated locally; failures
                // are ignored without any message.
                if (mBean.getOther().getCode() == 200) {
                    getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Subscribe
    public void onEventDeleteAddress(AddressDeleteEvent event) {
        RequestParams param = new RequestParams();
        // This request names its parameter "id", while the set-default request uses "addressId".
        param.put("id", event.getData());
        mHttpClient.post(ServerAPI.deleteAddressee, param, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                mBean = gson.fromJson(responseString, AddressListBean.class);
                if (mBean.getOther().getCode() == 200) {
                    getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    @Subscribe
    public void onEventEditAddress(AddressEditEvent event) {
        // The same screen handles both new and edited addresses; editing passes the "id" extra and
        // adding passes none, and onResume reloads the list afterwards.
        Intent intent = new Intent(this, AddNewAdressActivity.class);
        intent.putExtra("id", event.getData());
        startActivity(intent);
    }
}
