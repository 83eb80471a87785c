/*
 * Loads the signed-in member's profile, the latest shows, an advertisement, three recommended
 * items and the seller's shop preview over HTTP, and pushes them into MyselfView. Each fetch
 * method parses its JSON with Gson on success, keeps the result in a field and posts an
 * EventMessage5 on EventBus. onEventMyselfThread receives those events on the main thread and
 * calls the matching show method, which reads that field. The show and get methods therefore
 * depend on the matching fetch having stored its field first; until then the field is null.
 * Failures are either ignored or only printed, so the view keeps its old content.
 */
package com.cydavel.nature.modules.myself;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.EventMessage5;
import com.cydavel.nature.modle.AddressBean;
import com.cydavel.nature.modle.AdvertisementBean;
import com.cydavel.nature.modle.CheckAccessToken;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modle.LatestShowBean;
import com.cydavel.nature.modle.SellerShopBean;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.UserInfo;
import com.cydavel.nature.modle.WXAccessToken;
import com.cydavel.nature.modle.WXUserInfo;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modle.item.UserInfoData;
import com.cydavel.nature.modules.iv.MyselfView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;
import android.text.TextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends ContextHolder so every request can build its HTTP client from super.getContext().
 */
public class MyselfPresenter extends ContextHolder{
	
	private static String TAG=MyselfPresenter.class.getName();
	
	/**
	 * The view receives every displayed value; the fields below hold the last parsed response of
	 * each request and are written from the HTTP callbacks.
	 */
	private MyselfView view;
	/**
	 * Status code parsed from the loginCheck response; only 200 continues the login flow.
	 */
	private int loginCode;
	private String accountId;
	private WXAccessToken wxAccessToken;
	private UserInfo userInfo;
	private WXUserInfo wxUserInfo;
	private UserInfoData userInfoData;
	private String nickName;
	private String phone;
	private SellerShopBean shopInfo;
	
	private CheckAccessToken accessTokenInfo;
	
	private AddressBean addressInfo;
	private LatestShowBean latestShow;
	private AdvertisementBean advertisement;
	private ShopListBean shopList;
	private List<ShopListData> shopListData;
	
	
	private CodeBean codeInfo;
	private String password;
	private String verifyCode;

	/**
	 * The context has to be set here before any fetch, because each request reads it to obtain its
	 * client.
	 */
	public MyselfPresenter(MyselfView view,Context context) {
		this.view=view;
		super.setContext(context);
	}
	
	/**
	 * Sends the token as a query parameter to loginCheck. On code 200 it first refreshes the view
	 * from this response, then asks memberInfo for the full profile, which posts the same event
	 * again when it arrives. HTTP failures do nothing.
	 */
	public void checkLogin(String token){
		String url = ServerAPI.baseUrl + "/gc_community/client/loginCheck.do?token="+token;
		AsyncHttpClient utils = HttpClientUtils.getClient(super.getContext());
		utils.post(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson=new Gson();
					userInfo=gson.fromJson(responseString, UserInfo.class);
					// A missing other block or a non-numeric code throws here and is only printed.
					// Example: code "200" parses to 200 and continues; "401" stops, with userInfo
					// already replaced by this response.
					loginCode=Integer.parseInt(userInfo.getOther().getCode());
					if(loginCode==200){
						EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_LOGIN2_VIEW");
						EventBus.getDefault().post(myMessage);
						fetchUserInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 根据事件名更新界面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMyselfThread(EventMessage5 eventMessage) {
		// Dispatches on the event string; each branch reads the field stored by the fetch that
		// posted that event.
		String event = eventMessage.getData();
		if ("EVENT_UPDATE_LOGIN_VIEW" == event) {
			// The login check runs only when wxUserInfo is set, because getToken dereferences it.
			if (wxUserInfo != null) {
				checkLogin(getToken());
			}
		} else if("EVENT_UPDATE_LOGIN2_VIEW" == event){
			getNickName();
			getName();
			getIconUrl();
			getUserId();
			getSignature();
			getSex();
			getAccount();
			getMobile();
			getAddressNum();
			getFans();
			
			// The view is told whether the member has opened a shop and saves its data before
			// showUserInfo fills in the profile values.
			view.setViewShow(userInfo.getData().isHasOpenShop());
			view.saveAllInfo();
			showUserInfo();
			
		} else if("EVENT_UPDATE_ADDRESS_VIEW" == event){
			
		} else if("EVENT_UPDATE_LATESTSHOW_VIEW" == event){
			showLatestShows();
		} else if("EVENT_UPDATE_ADVERTISEMENT_VIEW" == event){
			showAdvertisement();
			getAdvertisementLink();
		} else if("EVENT_UPDATE_RECOMMED_VIEW" == event){
			showRecommendImages();
			getFirstRecommendLink();
			getSecondRecommendLink();
			getThirdRecommendLink();
		} else if("EVENT_UPDATE_SHOPVIEW" == event){
			// This event is posted only after a preview code of 200, so the shop fields read here
			// come from a successful response.
			view.setShopPhoto(shopInfo.getData().getShop().getShopLogo());
			view.setShopName(shopInfo.getData().getShop().getShopName());
			view.setAnnouncement(shopInfo.getData().getShop().getDes());
		}
	}
	
	/**
	 * The three link getters and showRecommendImages index the list at 0, 1 and 2, so they need at
	 * least three items; with fewer, get throws IndexOutOfBoundsException.
	 */
	public String getFirstRecommendLink() {
		return shopList.getData().get(0).getLink();
	}

	public String getSecondRecommendLink() {
		return shopList.getData().get(1).getLink();
	}

	public String getThirdRecommendLink() {
		return shopList.getData().get(2).getLink();
	}

	public ShopListBean getShopList(){
		return shopList;
	}
	
	public void showRecommendImages() {
		view.setRecommedImageView(shopList.getData().get(0).getPictureURL(),shopList.getData().get(1).getPictureURL(),shopList.getData().get(2).getPictureURL());
	}

	public void showAdvertisement(){
		view.setAdvertisement(advertisement.getData().getPicture());
	}

	public String getAdvertisementLink() {
		return advertisement.getData().getLink();
	}

	/**
	 * Needs at least three entries in latestShow's data; with two, the first two slots are set and
	 * get(2) then throws.
	 */
	public void showLatestShows() {
		view.setShow1(latestShow.getData().get(0).getPicture(), latestShow.getData().get(0).getTitle());
		view.setShow2(latestShow.getData().get(1).getPicture(), latestShow.getData().get(1).getTitle());
		view.setShow3(latestShow.getData().get(2).getPicture(), latestShow.getData().get(2).getTitle());
	}
	
	public LatestShowBean getLatestShow(){
		return latestShow;
	}
	
	/**
	 * Runs after every EVENT_UPDATE_LOGIN2_VIEW, so it shows the loginCheck data first and the
	 * memberInfo data once that arrives.
	 */
	public void showUserInfo(){
		view.setHeadimage(userInfo.getData().getIcon());
		view.setBgImage(userInfo.getData().getBgImage());;
		view.setUserName(userInfo.getData().getNickName());
		view.setSex(userInfo.getData().getSex());
		view.setVipLevel(userInfo.getData().getLevel());
		view.setForwardAndBrowse(userInfo.getData().getTransmit(), userInfo.getData().getViews());
		view.setMyNum(userInfo.getData().getMoney(), userInfo.getData().getFavorite(),userInfo.getData().getBrandFollow(), userInfo.getData().getOrderNum());
		view.setAttentionAndFans(userInfo.getData().getFollow(),userInfo.getData().getFans());	
		view.setIntroduction(userInfo.getData().getSignature());
	}
	
	/**
	 * Throws if wxUserInfo is null; the event handler checks that before calling it.
	 */
	public String getToken(){
		return wxUserInfo.getData().getMemberInfo().getToken();
	}
	
	public String getMemberName(){
		return wxUserInfo.getData().getMemberInfo().getName();
	}
	
	/**
	 * Maps an empty name to null and returns any other value unchanged: "" gives null, "abc" gives
	 * "abc", and a null name stays null.
	 */
	public String getNonEmptyMemberName() {
		return "".equals(wxUserInfo.getData().getMemberInfo().getName()) ? null
				: wxUserInfo.getData().getMemberInfo().getName();
	}
	
	/**
	 * This getter and the ones below read userInfo without checks and throw until a loginCheck or
	 * memberInfo response has been stored.
	 */
	public String getNickName(){
		return userInfo.getData().getNickName();
	}
	
	public String getName(){
		return userInfo.getData().getName();
	}
	
	public String getIconUrl(){
		return userInfo.getData().getIcon();
	}
	
	public String getUserId(){
		return userInfo.getData().getId();
	}
	
	public int getSex(){
		return userInfo.getData().getSex();
	}
	
	public String getSignature(){
		return userInfo.getData().getSignature();
	}
	
	public String getAccount(){
		return userInfo.getData().getAccount();
	}
	
	public String getMobile(){
		return userInfo.getData().getMobile();
	}
	
	public int getAddressNum(){
		return userInfo.getData().getAddressNum();
	}
	
	public int getFans(){
		return userInfo.getData().getFans();
	}
	
	public int getLevel(){
		return userInfo.getData().getLevel();
	}
	
	/**
	 * 拼接本地持久化的 cookie 字符串
	 */
	private String buildCookieString() {
		PersistentCookieStore persistentCookieStore;
	
		// PersistentCookieStore loads the cookies that async-http saved in this app's shared
		// preferences.
		persistentCookieStore = new PersistentCookieStore(
				super.getContext());

		List<Cookie> cookies = persistentCookieStore.getCookies();
		
		for (Cookie cookie : cookies) {
		}

		// Joins each cookie as name=value; and skips any with an empty name or value: cookies a=1,
		// b= and c=3 give "a=1;c=3;", and no cookies give an empty string.
		StringBuffer cookieStr = new StringBuffer();
		for (int index = 0; index < cookies.size(); index++) {
			Cookie cookie = cookies.get(index);
			String key = cookie.getName();
			String value = cookie.getValue();
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				cookieStr.append(key + "=");
				cookieStr.append(value + ";");
			}
		}
		return cookieStr.toString();
	}
	
	
	/**
	 * Requests the full member profile without adding parameters of its own. The response replaces
	 * userInfo only when its code is 200; otherwise the earlier loginCheck data stays in place.
	 */
	public void fetchUserInfo(){
		AsyncHttpClient utils = HttpClientUtils.getClient(super.getContext());
		utils.post(ServerAPI.memberInfo, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				System.out.println(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson=new Gson();
						UserInfo info = gson.fromJson(responseString, UserInfo.class);
						if(Integer.parseInt(info.getOther().getCode())==200){
							userInfo = (UserInfo) info.clone();
							EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_LOGIN2_VIEW");
							EventBus.getDefault().post(myMessage);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Stores the latest shows without checking a response code and posts the update event whenever
	 * parsing succeeds; a body that cannot be parsed throws inside the try and is only printed.
	 */
	public void fetchLatestShows(){
		String url=ServerAPI.baseUrl + "/gc_community/client/info/nsNewsTop.do";
		AsyncHttpClient utils = HttpClientUtils.getClient(super.getContext());
		utils.post(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson=new Gson();
					LatestShowBean info=gson.fromJson(responseString, LatestShowBean.class);
					latestShow = (LatestShowBean) info.clone();
					EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_LATESTSHOW_VIEW");
					EventBus.getDefault().post(myMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void fetchAdvertisement(){
		String url=ServerAPI.baseUrl + "/gc_community/member/center/getAdvertisement.do";
		AsyncHttpClient utils = HttpClientUtils.getClient(super.getContext());
		utils.post(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson=new Gson();
					AdvertisementBean info=gson.fromJson(responseString, AdvertisementBean.class);
					advertisement = (AdvertisementBean) info.clone();
					EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_ADVERTISEMENT_VIEW");
					EventBus.getDefault().post(myMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uses a new AsyncHttpClient and a GET, while the other requests post through the client from
	 * HttpClientUtils. number=3 matches the three slots that showRecommendImages fills.
	 */
	public void fetchRecommendShops(){
		String url=ServerAPI.baseUrl + "/gc_community/member/search/getRecommendSearchGoodsList.do?number="+3;
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e(TAG, "failure");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Log.e(TAG, "response"+responseString);
					Gson gson=new Gson();
					ShopListBean info=gson.fromJson(responseString, ShopListBean.class);
						shopList = (ShopListBean) info.clone();
						Log.d(TAG, "ShopListBean---111-----"+shopList.getOther());
						shopListData=shopList.getData();
						Log.d(TAG, " shopListBean--mcp-----"+shopList.getData());
						EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_RECOMMED_VIEW");
						EventBus.getDefault().post(myMessage);
						Log.e(TAG, "successsuccess");
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts EVENT_UPDATE_SHOPVIEW on code 200 and EVENT_UPDATE_SHOPFAILURE otherwise;
	 * onEventMyselfThread has no branch for the failure event.
	 */
	public void fetchShopPreview(){
		String url=ServerAPI.baseUrl + "/gc_community/memberSeller/shop/previewShop.do";
		AsyncHttpClient utils = HttpClientUtils.getClient(super.getContext());
		utils.post(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson=new Gson();
					SellerShopBean info=gson.fromJson(responseString, SellerShopBean.class);
					// shopInfo is replaced before the code is checked, so a failed preview
					// overwrites the last good one.
					shopInfo = (SellerShopBean) info.clone();
					if(Integer.parseInt(shopInfo.getOther().getCode())==200){
						EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_SHOPVIEW");
						EventBus.getDefault().post(myMessage);
					}
					else {
						EventMessage5 myMessage = new EventMessage5("EVENT_UPDATE_SHOPFAILURE");
						EventBus.getDefault().post(myMessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		});
	}
	
}
