/*
 * Order-confirmation screen. onCreate fires three independent POSTs: the order preview (goods
 * grouped by shop, plus total cost), the delivery address and the coupon availability. Their
 * responses fill the views in whatever order they arrive. The address picker (result code 1) and
 * the coupon picker (result code 3) report back through onActivityResult, and changing the address
 * clears any chosen coupon and reloads the preview. Submitting chains two requests: first create
 * the orders from each shop's chosen delivery option, then price them. After that it opens the
 * payment screen, posts a cart refresh and finishes.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.CartRefreshEvent;
import com.cydavel.nature.modle.CheckHaveCouponsBean;
import com.cydavel.nature.modle.OrderPayBean;
import com.cydavel.nature.modle.SettlementAddressBean;
import com.cydavel.nature.modle.SettlementGoodsBean;
import com.cydavel.nature.modle.TotalPriceBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 下单页面
 */
public class SettlementActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.id.tv_mobile) private TextView tvMobile;
	@ViewInject(R.id.tv_address) private TextView tvAddress;
	@ViewInject(R.id.tv_username) private TextView tvUserName;
	@ViewInject(R.id.tv_none_address) private TextView tvNoneAddress;//不存在地址
	@ViewInject(R.id.view_address) private View viewAddress;//地址范围
	@ViewInject(R.id.lv_goods) private ListView lvGoods;//物品列表
	@ViewInject(R.id.tv_coupon_title) private TextView tvCouponTitle;//卡卷选择
	@ViewInject(R.id.bt_coat) private Button btCoat;//确认购买金额按钮
	@ViewInject(R.id.bt_submit) private Button btSubmit;//确认订单按钮
	@ViewInject(R.id.tv_yunfei) private TextView tvYunFei;//运费
	/**
	 * Availability text set by checkCouponsCard; it is shown again whenever a chosen coupon is
	 * cleared, and it is null until that response arrives.
	 */
	private String mIsCard;//是否有可用卡卷
	/**
	 * Null until an address lookup succeeds; isAddress, and therefore submitting, depends on it.
	 */
	private String memberAddressId;//用户选择地址id
	/**
	 * An empty string means no coupon; it is sent as cardCode both when creating and when pricing
	 * orders.
	 */
	private String mCardId = "";//折扣券id
	private String mCardTitle;//折扣说明
	private AsyncHttpClient mHttpClient;
	/**
	 * Latest order preview. Its per-shop items are the same objects the ShopAdapter spinners
	 * update, so submit reads each shop's delivery choice from here.
	 */
	private SettlementGoodsBean mBean;//物品列表实体类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement);
		setActionBarTitle("确定订单");
		ViewUtils.inject(this);
		mHttpClient = HttpClientUtils.getClient(this);
		ScrollView sv = (ScrollView) this.findViewById(R.id.scrollview);
		OverScrollDecoratorHelper.setUpOverScroll(sv);
		// null omits the address parameter from both requests.
		getGoodsData(null);
		findAddress(null);
		checkCouponsCard();
	}
	
	
	/**
	 * 查找收货地址信息
	 */
	private void findAddress(String id) {
		RequestParams params = new RequestParams();
		if(id!=null) {
			params.put("id", id);
		}
		mHttpClient.post(ServerAPI.addresseeFind, params,
				new TextHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gs = new Gson();
						SettlementAddressBean bean = gs.fromJson(responseString, SettlementAddressBean.class);
						// A non-200 reply keeps the previous address, but isAddress still runs to
						// show either the placeholder or the address block.
						if (bean.getOther().getCode()==200) {
							tvUserName.setText(bean.getData().getName());
							tvAddress.setText(bean.getData().getAddress());
							tvMobile.setText(bean.getData().getPhone());
							memberAddressId = bean.getData().getId();
						}
						isAddress();
					}

					// Failures are ignored and the views keep their current state.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
					}
				});
	}
	
	/**
	 * 获取订单信息数据
	 * @param id 地址id
	 */
	private void getGoodsData(String id){
		RequestParams params=new RequestParams();
		if(id!=null){
			params.put("memberAddressId", id);
		}
		mHttpClient.post(ServerAPI.payViewPage, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gs = new Gson();
						mBean = gs.fromJson(responseString, SettlementGoodsBean.class);
						// mBean is replaced even on a non-200 code; submit then returns early
						// because it checks the same code.
						if (mBean.getOther().getCode()==200) {
							setGoodsListView();
							setView();
						}							
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
					}
				});
	}	
	

	/**
	 * 统计是否有可用卡卷功能
	 */
	private void checkCouponsCard(){
		RequestParams params = new RequestParams();
		params.put("cardStatus", "CARD_NOT_USE");
		mHttpClient.post(ServerAPI.checkAvailableCard, params, new TextHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gs = new Gson();
						CheckHaveCouponsBean bean = gs.fromJson(responseString, CheckHaveCouponsBean.class);
						if (bean.getOther().getCode()==200) {
							// The boolean data field chooses which label is shown.
							if(bean.isData()){
								mIsCard = "有可用卡卷";
							}else{
								mIsCard = "无可用卡卷";
							}
							tvCouponTitle.setText(mIsCard);
						}
					}

					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Branches on result code, not request code; 1 means an address was picked and its id is
		// in addressId.
		if (resultCode == 1 && intent != null) {
			String id = intent.getStringExtra("addressId");
			// A chosen coupon is dropped because the preview total is about to reload for the new
			// address; the label goes back to the availability text.
			if(!TextUtils.isEmpty(mCardId)){
				mCardId = "";
				mCardTitle = null;
				tvCouponTitle.setText(mIsCard);
			}
			// Both requests carry the id, so totals and the shown address follow the chosen
			// address.
			getGoodsData(id);
			findAddress(id);
		}
		if (resultCode == 3 && intent != null) {
			mCardId = intent.getStringExtra("card_id");
			mCardTitle = intent.getStringExtra("card_title");
			String mCardMoney = intent.getStringExtra("card_money");
			// Payable amount is preview total minus coupon amount, both parsed from strings, e.g.
			// "58.5" - "10" gives 48.5; Float.valueOf throws on text that is not a number.
			float cardMoney = Float.valueOf(mBean.getData().getTotalCost())-Float.valueOf(mCardMoney);
			btCoat.setText("实付款：¥" + cardMoney);
			if(TextUtils.isEmpty(mCardTitle)){
				tvCouponTitle.setText(mIsCard);
			}else{
				tvCouponTitle.setText(mCardTitle);
			}
		}
	}

	
	private void setGoodsListView() {
		// A new adapter is built for every successful preview response.
		ShopAdapter adapter = new ShopAdapter(this);
		adapter.setData(mBean.getData().getLstOrder());
		lvGoods.setAdapter(adapter);
	}
	
	@OnClick({R.id.view_address, R.id.tv_none_address})
	private void onClickAddress(View v){
		Intent intent = new Intent(this,SelectAddressActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.bt_submit)
	private void onClickSubmit(View v){
		// isAddress also updates the placeholder and address views as a side effect.
		if(isAddress()==false){
			showNoneAddressDialog();
		}else{
			// Nothing is sent until a preview has loaded successfully.
			if(mBean==null||mBean.getOther().getCode()!=200){
				return;
			}
			//设置运费模板
			final Map<String,List<Map<String,String>>> map = new HashMap<String, List<Map<String,String>>>();	
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			// For each shop, the delivery option at its userDeliveryIndex is sent; ShopAdapter's
			// spinner sets that index.
			for(SettlementGoodsBean.DataBean.LstOrderBean bean:mBean.getData().getLstOrder()){	
				Map<String,String> submmitDeliveryInfo = new HashMap<String, String>();
				submmitDeliveryInfo.put("shopId", bean.getShopId());
				submmitDeliveryInfo.put("deliveryCmpId", bean.getLstDeliveryInfo().get(bean.getUserDeliveryIndex()).getDeliveryCmpId());
				submmitDeliveryInfo.put("deliveryTemplateId",bean.getLstDeliveryInfo().get(bean.getUserDeliveryIndex()).getDeliveryTemplateId());
				list.add(submmitDeliveryInfo);
			}	
			// Serialised as
			// {"shopDeliveryList":[{"shopId":…,"deliveryCmpId":…,"deliveryTemplateId":…}, …]}.
			map.put("shopDeliveryList", list);
			RequestParams params = new RequestParams();
			params.put("cardCode", mCardId);
			params.put("memberAddressId", memberAddressId);
			params.put("selectedShopDelivery", new Gson().toJson(map));
			// Disabled so the button cannot send a second create request while one is pending;
			// this request's failure and non-200 paths turn it back on.
			btSubmit.setEnabled(false);
			mHttpClient.post(ServerAPI.createOrder, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					btSubmit.setEnabled(true);
					ToastUtils.showToast(SettlementActivity.this, "网络异常，请稍后重试");
					
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Gson gs = new Gson();
					OrderPayBean bean = gs.fromJson(responseString, OrderPayBean.class);
					if(bean.getOther().getCode()==200){
						successGetOrder(bean);
					}else{
						btSubmit.setEnabled(true);
						ToastUtils.showToast(SettlementActivity.this, bean.getOther().getMessage());
					}
				}
				
			});
		}
	}
	
	private void showNoneAddressDialog(){
		// Both buttons only close the dialog.
		new AlertView("温馨提示", "您还没有选择收货地址，请点击最上方位置，进行选择！", null, new String[]{"确认", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener(){

			@Override
			public void onItemClick(Object o, int position) {
				((AlertView) o).dismiss();
			}
			
		}).show();
	}
	
	@OnClick(R.id.view_coupon) private void viewCoupons(View v){
		Intent intent = new Intent(this,CouponsActivity.class);
		intent.putExtra("total_cost", mBean.getData().getTotalCost());
		// Request code 3; the picked coupon comes back through the resultCode 3 branch of
		// onActivityResult.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Second step after orders exist: it prices them with the same coupon before opening the
	 * payment screen.
	 */
	private void successGetOrder(OrderPayBean bean){
		String lstOrders;
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		for(int i=0;i<bean.getData().getLstOrder().size();i++){
			Map<String,Object> managerOrder = new HashMap<String, Object>();
			managerOrder.put("orderId", bean.getData().getLstOrder().get(i).getOrderId());
			// memberSeller is read from each order's first product.
			managerOrder.put("memberSeller",bean.getData().getLstOrder().get(i).getProducts().get(0).isMemberSeller());
			list.add(managerOrder);
		}
		// The same JSON string is sent for pricing and forwarded unchanged to the payment screen.
		lstOrders = new Gson().toJson(list);
		RequestParams params = new RequestParams();
		params.put("cardCode", mCardId);
		params.put("lstOrders", lstOrders);
		mHttpClient.post(ServerAPI.calculateOrderMoney, params, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				ToastUtils.showToast(SettlementActivity.this, "网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gs = new Gson();
				TotalPriceBean bean1 = gs.fromJson(responseString, TotalPriceBean.class);
				if(bean1.getOther().getCode()==200){
					Intent intent = new Intent(SettlementActivity.this,OrderPayActivity.class);
					intent.putExtra("cardCode", mCardId);
					intent.putExtra("totalPrice", bean1.getData().getTotalPrice());
					intent.putExtra("totalCost", bean1.getData().getTotalCost());
					intent.putExtra("lstOrders", lstOrders);
					startActivity(intent);
					// The cart is told to refresh once orders are created and priced; finishing
					// means back does not return to this screen.
					EventBus.getDefault().post(new CartRefreshEvent());
					finish();
				}else{
					ToastUtils.showToast(SettlementActivity.this, bean1.getOther().getMessage());
				}
			}
			
		});
	}
	
	private void setView(){
		// Shows the preview total without any discount; the coupon amount is subtracted only in
		// onActivityResult.
		btCoat.setText("实付款：¥" + mBean.getData().getTotalCost());
	}
	
	/**
	 * 判断收货地址是否存在
	 */
	private boolean isAddress(){
		boolean isAddress;
		// Also switches between the "no address" placeholder and the address block.
		if(memberAddressId==null){
			isAddress = false;
			tvNoneAddress.setVisibility(View.VISIBLE);
			viewAddress.setVisibility(View.GONE);
		}else{
			isAddress = true;
			tvNoneAddress.setVisibility(View.GONE);
			viewAddress.setVisibility(View.VISIBLE);
		}
		return isAddress;
	}
}
