/*
 * Lets a shop owner edit an existing goods listing. It fetches the item's details by the id in the
 * launching intent, fills the form and two picture grids, and posts edits back to the server. The
 * scrolling gallery holds at most 3 pictures and the detail gallery at most 6. New pictures come
 * from the camera or a picker screen and are uploaded at once, and the server's returned list
 * replaces the local one. Deletions arrive as EventBus events and are removed locally only after
 * the server confirms them.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.DeletePicEvent;
import com.cydavel.nature.modle.ChangeGoodInfoResultData;
import com.cydavel.nature.modle.MSGoodsDetailsBean;
import com.valremex.utils.FileUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改商品信息
 */
public class ChangeGoodInfoActivity extends Activity {
	@ViewInject(R.id.et_shopName)
	private EditText etShopName;
	
	@ViewInject(R.id.et_shopNumber)
	private EditText etShopNumber;

	@ViewInject(R.id.et_shopPrice)
	private EditText etShopPrice;

	@ViewInject(R.id.et_shopFreight)
	private EditText etShopFreight;
	
	@ViewInject(R.id.et_des)
	private EditText etDes;

	@ViewInject(R.id.closed_shopFreight)
	private TextView tvShopFreight;

	@ViewInject(R.id.myGridView1)
	private MyGridView scrlloGridView;
	
	@ViewInject(R.id.myGridView2)
	private MyGridView datailsGridView;
	
	@ViewInject(R.id.iv_shopFreight)
	private CheckBox cbNeedDelivery;
	
	/**
	 * Adapter for the scrolling gallery grid, created in setView with a capacity of 3; it stays
	 * null until the details request succeeds.
	 */
	private ChangGoodInfoGridViewAdapter galleryAdapter;
	
	private ChangGoodInfoGridViewAdapter datailsAdapter;
	
	/**
	 * Camera request codes. Both captures share photoFilePath, so only the request code tells
	 * onActivityResult which grid a capture belongs to.
	 */
	public static final int SCRLLOW_PHOTO_REQUEST_TAKEPHOTO = 100;
	public static final int DATAILS_PHOTO_REQUEST_TAKEPHOTO = 101;
	public static final int PICTURE_CHOOSE = 98;
	/**
	 * Picker request codes; their results arrive with result code 2 and an "imgs" list of file
	 * paths.
	 */
	public static final int SCRLLOW_PHOTO_CHANGE = 102;//滚动商品
	public static final int DATAILS_PHOTO_CHANGE = 103;//商品详情
	
	/**
	 * Target of the latest camera capture, set just before the camera starts and read back in
	 * onActivityResult.
	 */
	private String photoPath;
	private File photoFilePath = null;
	
	private MSGoodsDetailsBean msGoodsDetailsBean;
	
	/**
	 * Both lists come from the details response and are replaced wholesale by each upload
	 * response; positions in them match positions in the grids and in DeletePicEvent.
	 */
	private ArrayList<MSGoodsDetailsBean.Data.LstGoodsGallery> goodsGalleryList;
	
	private ArrayList<MSGoodsDetailsBean.Data.LstGoodsGallery> goodsDetailsList;
	
	/**
	 * Goods id from the launching intent's "goodsId" extra, sent with every request.
	 */
	private String mGoodsId;
	
	/**
	 * Compared with DeletePicEvent.getType() to choose which list a deletion targets.
	 */
	private final static int TYPE_SCRLLOW = 0;
	private final static int TYPE_DATAILS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changegoodinfo);
		// Registered here and unregistered in onDestroy, so deletion events stop arriving once the
		// screen is gone.
		EventBus.getDefault().register(this);
		// 注入
		ViewUtils.inject(this);
		mSVProgressHUD = new SVProgressHUD(this);
		mGoodsId = getIntent().getStringExtra("goodsId");
		
		// Asynchronous; the form and grids are filled only when the response arrives.
		getGoodsDetails();
		
		setCbNeedDeliveryListen();
		
		// Phone-class input brings up a numeric-style keypad; whether the values are valid is
		// still decided by the regex filters at submit.
		etShopPrice.setInputType(InputType.TYPE_CLASS_PHONE);
		etShopNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		etShopFreight.setInputType(InputType.TYPE_CLASS_PHONE);

	}
	/**
	 * 设置是否开启包邮
	 */
	public void setCbNeedDeliveryListen(){
		cbNeedDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tvShopFreight.setText("关闭包邮");
				} else {
					tvShopFreight.setText("开启包邮");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called only from the details callback, after both picture lists are set; it creates the
	 * adapters that later uploads, deletions and onNewIntent use.
	 */
	private void setView() {
		etShopName.setText(msGoodsDetailsBean.getData().getName());
		etShopPrice.setText(msGoodsDetailsBean.getData().getPrice());
		etShopNumber.setText(msGoodsDetailsBean.getData().getStore());
		etShopFreight.setText(msGoodsDetailsBean.getData().getDeliveryPrice());
		
		etDes.setText(msGoodsDetailsBean.getData().getDes());
		
		galleryAdapter = new ChangGoodInfoGridViewAdapter(this, 3);
		galleryAdapter.setGoodsGalleryData(goodsGalleryList);
		datailsAdapter = new ChangGoodInfoGridViewAdapter(this,  6);
		datailsAdapter.setGoodsGalleryData(goodsDetailsList);
		setScrlloGridView();
	}

	/**
	 * 滚动商品grildView
	 */
	private void setScrlloGridView() {
		scrlloGridView.setAdapter(galleryAdapter);
		scrlloGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Only a click on the position just past the last picture opens the source dialog;
				// clicks on existing pictures do nothing here.
				if(position == goodsGalleryList.size()){
					
					new AlertDialog.Builder(ChangeGoodInfoActivity.this)
					.setTitle("请选择图片来源")
					.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The path is fixed before the camera starts so EXTRA_OUTPUT tells it
							// where to write, and onActivityResult can upload that same file.
							photoPath = FileUtils.getDirPath("pictures")
									+ getPhotoFileName();
							photoFilePath = new File(photoPath);

							// 跳转到相机Activity
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(photoFilePath));
							startActivityForResult(intentFromCapture, SCRLLOW_PHOTO_REQUEST_TAKEPHOTO);
						}
					})
					.setPositiveButton("相册", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 需要根据当前的图片数量动态调整最大选择图片数量
			        		Intent goodsPic = new Intent(ChangeGoodInfoActivity.this,ChangeGoodsPicActivity.class);
			        		// The picker limit is what remains of the 3 slots, e.g. 1 picture
			        		// already present gives max_pic 2.
			        		goodsPic.putExtra("max_pic", 3-goodsGalleryList.size());
			        		startActivityForResult(goodsPic, SCRLLOW_PHOTO_CHANGE);
						}
					}).show();
				}
			}
			
		});

		datailsGridView.setAdapter(datailsAdapter);
		datailsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(position == goodsDetailsList.size()){
					
					new AlertDialog.Builder(ChangeGoodInfoActivity.this)
					.setTitle("请选择图片来源")
					.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							photoPath = FileUtils.getDirPath("pictures")
									+ getPhotoFileName();
							photoFilePath = new File(photoPath);

							// 跳转到相机Activity
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(photoFilePath));
							startActivityForResult(intentFromCapture, DATAILS_PHOTO_REQUEST_TAKEPHOTO);
						}
					})
					.setPositiveButton("相册", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			        		Intent goodsPic = new Intent(ChangeGoodInfoActivity.this,ChangeGoodsPicActivity.class);
			        		// Same rule with 6 slots: 4 pictures present gives max_pic 2.
			        		goodsPic.putExtra("max_pic", 6-goodsDetailsList.size());
			        		startActivityForResult(goodsPic, DATAILS_PHOTO_CHANGE);
						}
					}).show();
				}
			}
		});
	}
	
	/**
	 * Created in onCreate; showDialog and dismissDialog share it across all requests.
	 */
	private SVProgressHUD mSVProgressHUD;
	/**
	 * 上传滚动商品和商品详情图片
	 */
	private void uploadImgs(String url, File[] imgs,final String fieldName) {

		showDialog();
		
		try {
			AsyncHttpClient client = HttpClientUtils
					.getClient(ChangeGoodInfoActivity.this);
			RequestParams params = new RequestParams();
			params.put("id", mGoodsId);
			params.put(fieldName, imgs);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					System.out.println(responseString);
					com.google.gson.Gson gson = new com.google.gson.Gson();
					ChangeGoodInfoResultData resultData = gson.fromJson(
							responseString,
							ChangeGoodInfoResultData.class);
					
					// The response carries the full current list, so it replaces the local list
					// rather than being appended to it.
					if("goodsImgs".equals(fieldName)){
						goodsGalleryList = resultData.getData();
						galleryAdapter.setGoodsGalleryData(goodsGalleryList);
					}
					
					if("goodsDetailImgs".equals(fieldName)){
						goodsDetailsList = resultData.getData();
						datailsAdapter.setGoodsGalleryData(goodsDetailsList);
					}
					
					dismissDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					ToastUtils.showToast(ChangeGoodInfoActivity.this,"上传图片失败");
					dismissDialog();
				}

			});
		} catch (Exception ex) {
			ToastUtils.showToast(ChangeGoodInfoActivity.this,"上传图片失败");
			dismissDialog();
		}
	}
	/**
	 * 删除图片
	 */
	private void deleteImgs(String url,String goodsFileId,final int position) {

		showDialog();

		try {
			AsyncHttpClient client = com.valremex.utils.HttpClientUtils.getClient(ChangeGoodInfoActivity.this);
			RequestParams params = new RequestParams();
			params.put("id", mGoodsId);
			params.put("goodsFileId", goodsFileId);
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					// Removal happens only here on success, so position must still point at the
					// same picture when the reply arrives.
					if(ServerAPI.delGoodsImage.equals(url)){
						goodsGalleryList.remove(position);
						galleryAdapter.setGoodsGalleryData(goodsGalleryList);
					}
					
					if(ServerAPI.delGoodsDetailImage.equals(url)){
						goodsDetailsList.remove(position);
						datailsAdapter.setGoodsGalleryData(goodsDetailsList);
					}
					dismissDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					ToastUtils.showToast(ChangeGoodInfoActivity.this,"删除图片失败");
					dismissDialog();
				}
			});
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first problem with a toast, so only one
	 * message shows per tap; the request is sent only if every check passes.
	 */
	private void updateMemberGoods() {
		String goodsName = etShopName.getText().toString().trim();
		String goodsCount = etShopNumber.getText().toString().trim();
		String goodsPrice = etShopPrice.getText().toString().trim();
		String goodsFreight = etShopFreight.getText().toString().trim();
		String des = etDes.getText().toString();

		if (TextUtils.isEmpty(goodsName)) {
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写商品名字");
			return;
		} 
		if (TextUtils.isEmpty(goodsCount)) {
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写商品库存");
			return;
		}
		if (TextUtils.isEmpty(goodsPrice)) {
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写商品价格");
			return;
		}
		if (TextUtils.isEmpty(des)) {
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写商品详情");
			return;
		}
		
		
		// Free delivery skips the freight checks and forces the sent freight to "0".
		if(cbNeedDelivery.isChecked()){
			goodsFreight = "0";
		}else{
			if (TextUtils.isEmpty(goodsFreight)) {
				ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写运费");
				return;
			}
			if (TextUtils.isEmpty(goodsFreight)&& Integer.valueOf(goodsFreight) <= 0) {
				ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写运费");
				return;
			}
		}
		//价格过滤
		if(!setPriceFilter(etShopPrice.getText().toString())){
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写正确商品价格");
			return;
		}
		if(!cbNeedDelivery.isChecked() && !setPriceFilter(etShopFreight.getText().toString())){
			ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写正确商品运费");
			return;
		}
		//数量过滤
	    if(!setCountFilter(etShopNumber.getText().toString())){
	    	ToastUtils.showToast(ChangeGoodInfoActivity.this, "请填写正确商品数量");
	    	return;
		}
	  
	    
		AsyncHttpClient client = HttpClientUtils.getClient(ChangeGoodInfoActivity.this);
		
		RequestParams params = new RequestParams();
		params.put("id", mGoodsId);
		params.put("name", goodsName);
		params.put("store", goodsCount);
		params.put("price", goodsPrice);
		// needDelivery is the inverse of the free-delivery checkbox.
		params.put("needDelivery", Boolean.valueOf(!cbNeedDelivery.isChecked()));
		params.put("deliveryPrice", goodsFreight);
		params.put("des", des);

		showDialog();
		client.post(ServerAPI.updateGoods,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
						ToastUtils.showToast(ChangeGoodInfoActivity.this, "保存成功");
						// Closes the screen on success; the dialog is dismissed after finish has
						// been requested.
						finish();
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						ToastUtils.showToast(ChangeGoodInfoActivity.this, "保存失败");
						dismissDialog();
					}
				});
	}
	/**
	 * 删除图片的功能
	 */
	@Subscribe
    public void onDeletePic(DeletePicEvent event) {
	   // Position is an index into the list chosen by event type; the file id at that index
	   // identifies the picture to the server.
	   int position = event.getPosition();
	   
	   if(event.getType()==TYPE_SCRLLOW){
		   String goodsFileId = goodsGalleryList.get(position).getShopFileId();
		   deleteImgs(ServerAPI.delGoodsImage, goodsFileId,position);
	   }
	   
	   if(event.getType()==TYPE_DATAILS){
		   String goodsFileId = goodsDetailsList.get(position).getShopFileId();
		   deleteImgs(ServerAPI.delGoodsDetailImage, goodsFileId,position);
	   }
	}
	/**
	 * 添加图片
	 */
	@Subscribe
    public void onAddPic() {
	  
	}
	/**
	 * 提交
	 */
	@OnClick(R.id.btn_submit)
	private void onClickSubmit(View v){
		updateMemberGoods();
	}
	/**
	 * 返回
	 */
	@OnClick(R.id.tv_back)
	private void onClickBackView(View v) {
		finish();
	}

	

	/**
	 * Formats the current time as yyyyMMdd_HHmmss plus ".jpg", so two captures within the same
	 * second get the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-cancel result takes the camera branch. The limit is checked again before
		// uploading, and a full gallery only shows a toast.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case SCRLLOW_PHOTO_REQUEST_TAKEPHOTO:
				if(goodsGalleryList.size()>=3){
					ToastUtils.showToast(ChangeGoodInfoActivity.this, "最多只能选择3张");
					break;
				}
				File[] f = new File[] { photoFilePath };
				uploadImgs(ServerAPI.uploadGoodsImage, f,"goodsImgs");
				break;
			case DATAILS_PHOTO_REQUEST_TAKEPHOTO:
				if(goodsDetailsList.size()>=6){
					ToastUtils.showToast(ChangeGoodInfoActivity.this, "最多只能选择6张");
					break;
				}
				File[] f2 = new File[] { photoFilePath };
				uploadImgs(ServerAPI.uploadGoodsDetailImage, f2,"goodsDetailImgs");
				break;
			default:
				break;
			}
		}
		// Picker results use result code 2. That code also passes the check above, but the camera
		// cases there match only request codes 100 and 101.
		if(resultCode==2){
			if(data==null){
				return;
			}
			switch (requestCode) {
			case SCRLLOW_PHOTO_CHANGE:
				ArrayList<String> scrloll = data.getStringArrayListExtra("imgs");
				if(scrloll!=null){
					// Each returned path becomes one File, and all of them are sent in a single
					// upload.
					File[] s = new File[scrloll.size()];
					for (int i = 0; i < scrloll.size(); i++) {
						s[i]= new File(scrloll.get(i));
					}
					uploadImgs(ServerAPI.uploadGoodsImage, s,"goodsImgs");
				}
				break;
			case DATAILS_PHOTO_CHANGE:
				ArrayList<String> datails = data.getStringArrayListExtra("imgs");
				if(datails!=null){
					File[] d = new File[datails.size()];
					for (int i = 0; i < datails.size(); i++) {
						d[i]= new File(datails.get(i));
					}
					uploadImgs(ServerAPI.uploadGoodsDetailImage, d,"goodsDetailImgs");
				}
				break;
			default:
				break;
			}
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Assumes the adapters exist, which holds only after the details response has been
		// handled.
		galleryAdapter.notifyDataSetChanged();
		datailsAdapter.notifyDataSetChanged();
		super.onNewIntent(intent);
		 
	}
	/**
	 * Posts goodsId and, on success, parses the details, stores both picture lists and calls
	 * setView; a failure leaves the form empty.
	 */
	private void getGoodsDetails() {
		AsyncHttpClient client = HttpClientUtils.getClient(this);

		RequestParams params = new RequestParams();
		params.put("goodsId", mGoodsId);

		client.post(ServerAPI.shopGoodsDetails, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						com.google.gson.Gson gson = new com.google.gson.Gson();
						msGoodsDetailsBean = gson.fromJson(
								responseString,MSGoodsDetailsBean.class);
						goodsGalleryList = msGoodsDetailsBean.getData().getLstGoodsGallery();
						goodsDetailsList = msGoodsDetailsBean.getData().getLstGoodsDetails();
						
						setView();
					}

					@Override
					public void onFailure(int i, Header[] headers,
							String s, Throwable throwable) {
					}
				});
	}
	/**
	 * 价格过滤
	 * @param price
	 */
	private boolean setPriceFilter(String price){
		// Accepts a whole number without a leading zero, or a lone 0, each with up to two
		// decimals: "12.5" and "0.99" pass, "012" and "1.234" fail. The ^ and $ anchors make find
		// behave as a full match.
		String regex = "(^[1-9]\\d*(\\.\\d{1,2})?$)|(^[0]{1}(\\.\\d{1,2})?$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(price);
        return matcher.find();
   }
	/**
	 * 数量过滤
	 * @param price
	 */
	private boolean setCountFilter(String price){
		// Accepts a positive whole number with no leading zero: "10" passes, "0" and "007" fail.
		String regex = "(^[1-9]\\d*?$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(price);
        return matcher.find();
   }
	/**
	 * 弹出框设置
	 */
	public void showDialog() {
		// The isShowing check keeps overlapping requests from stacking dialogs, so a single
		// dismiss clears it.
		if (mSVProgressHUD != null) {
			if (!mSVProgressHUD.isShowing()) {
				mSVProgressHUD.showWithStatus(null);
			}
		}
	}

	/**
	 * 隐藏弹出框
	 */
	public void dismissDialog() {
		// Does nothing when no dialog is showing, so every callback path can call it
		// unconditionally.
		if (mSVProgressHUD != null) {
			if (mSVProgressHUD.isShowing()) {
				mSVProgressHUD.dismiss();
			}
		}
	}
}
