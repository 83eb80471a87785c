/*
 * Shows shops near a location and lets the user search them. onCreate takes latitude and longitude
 * from the launching Intent; if none were passed, it asks the AroundPresenter to locate first.
 * getLOcation runs an AMap location client whose first result, or failure, starts the shop load.
 * The presenter then fills the single ListView through the AroundView methods with nearby shops,
 * search results or the empty-state layout. The presenter's event-bus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.cydavel.nature.modules.home.around;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.AroundData;
import com.cydavel.nature.modle.item.AroundSearchData;
import com.cydavel.nature.modules.iv.AroundView;
import com.valremex.utils.ActivityUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AroundActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,AroundView{
		private LinearLayout view;
	
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points here, so destroying an older instance does not clear a newer one.
	 */
	public static AroundActivity mActivity =null;
	private AroundPresenter presenter;
	private AroundAdapter  adapter;
	private AroundSearchAdapter madapter;
	private ListView around_listView;
	private EditText around_et_input;
	private TextView around_btn_search,around_location;
	private LinearLayout ly_searchNone;
	/**
	 * Created only when getLOcation runs, so it may still be null at onDestroy.
	 */
	public AMapLocationClient mLocationClient = null;
	public AMapLocationListener mLocationListener = null;
	public AMapLocationClientOption mLocationOption = null;
	Double latitude; // 纬度
	Double longitude;// 经度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around);
		ActivityUtils.addActivity(this);
		mActivity=this;
		setActionBarTitle("周边商家");
		useWhiteActionBar();	
		around_listView = (ListView) findViewById(R.id.around_listView);
		around_location = (TextView) findViewById(R.id.around_location);
		around_et_input = (EditText) findViewById(R.id.around_et_input);
		around_btn_search = (TextView) findViewById(R.id.around_btn_search);
		ly_searchNone =  (LinearLayout) findViewById(R.id.ly_searchNone);
		view = (LinearLayout) findViewById(R.id.view);
		around_location.setOnClickListener(this);
		around_btn_search.setOnClickListener(this);
	
		//注册广播
		presenter = new AroundPresenter(this);
		presenter.registerEventBus();		
		
		Intent intent = getIntent();
		// Absent extras read as 0.0, which the check below treats as no coordinates; a real
		// position of exactly 0,0 would also lead to locating.
		longitude = intent.getDoubleExtra("lon",0.00);// 经度
		latitude = intent.getDoubleExtra("lat",0.00);// 纬度
		// 未传入坐标时先定位
		if(0.00==latitude&&0.00==longitude){
			presenter.requestLocation();
		}else{
			presenter.loadAroundShops(latitude.doubleValue(), longitude.doubleValue());
		}
		

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the keyword place search screen.
		case R.id.around_location:
			startActivity(new Intent(this,PoiKeywordSearchActivity.class));
			break;
		case R.id.around_btn_search:
			 // Search text is trimmed, so input of only spaces is sent as an empty string.
			 presenter.searchShops(around_et_input.getText().toString().trim());
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		//注销广播
		presenter.unregisterEventBus();
		if (mActivity == this) {
			mActivity = null;
		}
	}
	
	@Override
	public void showAroundList(List<AroundData> list) {
		// Hides the empty-state layout and installs a fresh adapter each time, so the previous
		// list is replaced, not merged.
		ly_searchNone.setVisibility(View.INVISIBLE);
		around_listView.setAdapter(new AroundAdapter(list, this));
	}
	
	@Override
	public void showAroundSearchList(List<AroundSearchData> list) {
		 // Detaches the old adapter before installing the search adapter, switching the list from
		 // nearby shops to search results.
		 around_listView.setAdapter(null);
		 ly_searchNone.setVisibility(View.INVISIBLE);
		 around_listView.setAdapter(new AroundSearchAdapter(list, this));
		}

	@Override
	public void showNon() {
		 // Clears the list and shows the no-result layout.
		 around_listView.setAdapter(null);
		 ly_searchNone.setVisibility(View.VISIBLE);
		
	}
	

	//启动高德定位，定位成功后加载周边商家
	@Override
	public void getLOcation() {
		//初始化AMapLocationClient，并绑定监听器
		mLocationClient = new AMapLocationClient(getApplicationContext());
        // Continuous mode with a 2000 ms interval keeps calling this listener until stopLocation
        // is called.
        mLocationClient.setLocationListener(new AMapLocationListener() {
			
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
					if (amapLocation != null) {
			            // AMap reports success with error code 0.
			            if (amapLocation.getErrorCode() == 0) {
			                //可在其中解析amapLocation获取相应内容。
			            	amapLocation.getLocationType();//获取当前定位结果来源
			            	amapLocation.getLatitude();//获取纬度
			            	amapLocation.getLongitude();//获取经度
			            	amapLocation.getAccuracy();//获取精度信息
			            	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			            	Date date = new Date(amapLocation.getTime());
			            	df.format(date);//定位时间
			            	amapLocation.getAddress();//地址
			            	amapLocation.getCountry();//国家信息
			            	amapLocation.getProvince();//省信息
			            	amapLocation.getCity();//城市信息
			            	amapLocation.getDistrict();//城区信息
			            	amapLocation.getStreet();//街道信息
			            	amapLocation.getStreetNum();//街道门牌号信息
			            	amapLocation.getCityCode();//城市编码
			            	amapLocation.getAdCode();//地区编码
			            	amapLocation.getAoiName();//获取当前定位点的AOI信息
			            	// Loads shops for this fix and stops locating, so only the first
			            	// successful fix is used.
			            	presenter.loadAroundShops( amapLocation.getLatitude(), amapLocation.getLongitude());
			            	mLocationClient.stopLocation();
			            } else {
			            	// On failure it falls back to the presenter's default shop list and
			            	// also stops, so one result of either kind ends locating; a null
			            	// location does neither and updates keep coming.
			            	presenter.loadDefaultAroundShops();
			            	mLocationClient.stopLocation();
			                 //定位失败
			                 android.util.Log.e("AmapError","location Error, ErrCode:"
			                          + amapLocation.getErrorCode() + ", errInfo:"
			                          + amapLocation.getErrorInfo());
			          }
			  	}
				
			}
		});
        
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置不只定位一次
        mLocationOption.setOnceLocation(false);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
	
	
	/**
	 * All gesture callbacks here return false or do nothing, so this activity consumes no gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	
	
	

}
