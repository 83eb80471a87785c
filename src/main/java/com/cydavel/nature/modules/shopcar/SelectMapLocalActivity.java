/*
 * Lets the user pick a point on the map and returns its coordinates and a short address to the
 * calling screen. A point can come from three places: the device location reported by the
 * LocateMap callback, a tap on the map, or a search suggestion. Each of these moves the single
 * draggable marker and stores the coordinates in mLat/mLng. An async reverse geocode, or a forward
 * geocode for searches, then fills the two address lines. Typing in the search box requests input
 * tips for the fixed city and shows them as the autocomplete list. The confirm button returns lat,
 * lng and the short address line with result code 0.
 */
package com.cydavel.nature.modules.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.valremex.utils.LocateMap;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SelectMapLocalActivity extends Activity implements
		AMap.OnMapClickListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener,Inputtips.InputtipsListener {

	/**
	 * ViewInject fields are filled by ViewUtils.inject in onCreate and stay null before that call.
	 */
	@ViewInject(R.id.map)
	private MapView mMapView;
	@ViewInject(R.id.tv_search)
	private AutoCompleteTextView tvSearch;// 搜索框
	@ViewInject(R.id.tv_address_1)
	private TextView tvAddress_1;
	@ViewInject(R.id.tv_address_2)
	private TextView tvAddress_2;
	/**
	 * Fixed city that is passed with every input-tips query; nothing in this class changes it.
	 */
	private String city = "惠州";
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	/**
	 * The one marker that every way of picking a point moves; it is created at the end of initMap.
	 */
	private Marker destinationMarker;
	
	//联想地址列表
	private List<String> addressList;
	
	/**
	 * Last picked coordinates, written only through setResultLatlng and returned by onClickFinish;
	 * both start at 0.0, so confirming before any pick returns 0,0.
	 */
	private double mLat, mLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_select_map);
		// Injection must come before init and initMap, which both use injected views.
		ViewUtils.inject(this);
		init();
		initMap(savedInstanceState);// 初始化地图
		listenSearchTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	private void init(){
		tvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // The chosen row's tip name is geocoded; a null list turns into an empty string,
				 // which actionGeocodeQuery ignores.
				 String newText = addressList!=null?addressList.get(position).toString():"";  
			        actionGeocodeQuery(newText); 			}
			
		});
	}

	/***
	 * 初始化地图控制器对象
	 */
	private void initMap(Bundle savedInstanceState) {
		// The map view's onCreate has to run before getMap so the map object exists.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mMapView.getMap();
		aMap.setOnMapClickListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setLocationSource(this);// 设置定位监听
		// The location layer is enabled, but activate keeps no listener, so the position actually
		// used arrives through the LocateMap callback below.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为只定位
		LocateMap locateMap = new LocateMap();
		locateMap.initLocation(this);
		// On a fix, the callback moves the marker, starts a reverse geocode (which also stores the
		// coordinates) and centres the camera.
		locateMap.startLocate(new LocateMap.LocateCallBack(){

			@Override
			public void CallBack(double lat, double lon, String city) {
				LatLng LatLon = new LatLng(lat, lon);
				destinationMarker.setPosition(LatLon);
				Regeocode(lat, lon);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLon));
				// zoomBy is relative to the current zoom, e.g. level 10 becomes 18, limited by the
				// map's maximum.
				aMap.moveCamera(CameraUpdateFactory.zoomBy(8));
			}
			
		});
		// A single GeocodeSearch serves both query kinds; results come back in onGeocodeSearched
		// and onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);//获取地址坐标监听
		geocoderSearch.setOnGeocodeSearchListener(this);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.address));
		MarkerOptions draggable = markerOptions.draggable(true);
		// The marker is added with no position and gets one when the first point is picked.
		destinationMarker = aMap.addMarker(draggable);
		destinationMarker.setDraggable(true);
	}

	/**
	 * 响应地理编码
	 */
	private void actionGeocodeQuery(String address) {
		// Null or empty text sends no query.
		if (!TextUtils.isEmpty(address)) {
			GeocodeQuery query = new GeocodeQuery(address, null);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	/**
	 * 响应逆地理编码
	 */
	private void Regeocode(double lat, double lon) {
		// The coordinates are stored before the async request, so the returned point matches the
		// marker even if reverse geocoding fails.
		setResultLatlng(lat, lon);
		LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
		// 200 is the search radius in metres around the point; GeocodeSearch.AMAP selects the
		// coordinate system of the point.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Empty: the listener passed in is dropped, so this source never pushes positions to the map.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A tap moves the marker and reverse-geocodes, but leaves the camera where it is.
		destinationMarker.setPosition(latLng);
		Regeocode(latLng.latitude, latLng.longitude);
	}

	
	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocode, int rCode) {
		// On failure or an empty result, the address lines keep their previous text.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocode == null || regeocode.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress address = regeocode.getRegeocodeAddress();
		// The first line is the formatted address with the province+city text removed, e.g.
		// "P省C市某路1号" with province "P省" and city "C市" becomes "某路1号"; replaceAll treats that text
		// as a regular expression.
		setAddressTextView(address.getFormatAddress().replaceAll(address.getProvince()+address.getCity(), ""), address.getFormatAddress());
		 
	}

	/**
	 * 地址搜索回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocode, int rCode) {
		if (rCode != AMapException.CODE_AMAP_SUCCESS || geocode == null || geocode.getGeocodeAddressList() == null) {
			return;
		}
		// Only the first match is used; an empty list changes nothing.
		if (geocode.getGeocodeAddressList().size() > 0) {
			GeocodeAddress firstaddress = geocode.getGeocodeAddressList().get(0);
			LatLonPoint latLonPoint = firstaddress.getLatLonPoint();
			LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
			// A search result stores its coordinates directly and also moves the camera, which a
			// map tap does not.
			setResultLatlng(latLng.latitude, latLng.longitude);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			destinationMarker.setPosition(latLng);
			setAddressTextView(firstaddress.getFormatAddress().replaceAll(firstaddress.getProvince()+firstaddress.getCity(), ""), firstaddress.getFormatAddress());
		}
	}

	private void setResultLatlng(double lat, double lon) {
		mLat = lat;
		mLng = lon;
	}

	/**
	 * 设置监听输入框 联想效果 
	 */
	private void listenSearchTextView(){
		 // Each text change sends its own async tip request, and every successful response
		 // replaces the suggestion list.
		 tvSearch.addTextChangedListener(new TextWatcher(){  
		        @Override  
		        public void beforeTextChanged(CharSequence s, int start,  
		                int count, int after) {  
		              
		        }  
		  
		        @Override  
		        public void onTextChanged(CharSequence s, int start, int before,  
		                int count) {  
		        	// The trimmed text decides whether tips are requested, and the city field
		        	// is passed as the second query argument.
		        	String newText = s.toString().trim(); 
		        	// Cleared or whitespace-only text sends nothing, so the previous suggestions
		        	// stay.
		        	if(!TextUtils.isEmpty(newText)){
		        		InputtipsQuery inputquery = new InputtipsQuery(newText,city);
				        Inputtips inputTips = new Inputtips(SelectMapLocalActivity.this, inputquery);
				        inputTips.setInputtipsListener(SelectMapLocalActivity.this);
				        inputTips.requestInputtipsAsyn();
		        	}
		        }  
		  
		        @Override  
		        public void afterTextChanged(Editable s) {  
		              
		        }  
		    });  
	}
	
	
	/**
	 * Result code 0 has the same value as Activity.RESULT_CANCELED, which the back button also
	 * produces; only this path attaches data.
	 */
	@OnClick(R.id.tv_right) private void onClickFinish(View view){
		Intent intent = new Intent();
		intent.putExtra("lat", mLat);
		intent.putExtra("lng", mLng);
		// The returned address is the short line, without province and city.
		intent.putExtra("address",tvAddress_1.getText().toString());
		this.setResult(0, intent);  
		this.finish();
	}
	
	/**
	 * Finishes without setResult, so the caller gets RESULT_CANCELED and a null intent.
	 */
	@OnClick(R.id.view_back) private void onClickBackView(View view){
		this.finish();
	}
	
	//地理联想回调
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// An unsuccessful response keeps both the old list and the old adapter.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// The list and the adapter are replaced together, so positions in the item-click
			// handler match the rows shown.
			addressList = new ArrayList<String>();  
	        for (int i = 0; i < tipList.size(); i++) {  
	            addressList.add(tipList.get(i).getName());  
	        }  
	
	        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this.getApplicationContext(),  
	                R.layout.route_inputs, addressList);  
	        tvSearch.setAdapter(aAdapter);  
	        aAdapter.notifyDataSetChanged(); 
		}
	}
	
	//设置地址展示框
	private void setAddressTextView(String s1,String s2){
		tvAddress_1.setText(s1);
		tvAddress_2.setText(s2);
	}
}
