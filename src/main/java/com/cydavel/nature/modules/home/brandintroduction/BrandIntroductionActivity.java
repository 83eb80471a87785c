/*
 * Shows a brand's introduction page. The brand ID arrives as an intent extra, and the activity
 * hands itself to BrandPresenter as the BrandView, whose callbacks set the title, load the brand
 * page into the WebView and draw the follow button in the action bar. The follow button is rebuilt
 * on every state change: each version's click asks the presenter to flip the follow state, and the
 * success or cancel callback that answers rebuilds the button again. The presenter's event bus is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.cydavel.nature.modules.home.brandintroduction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modules.iv.BrandView;
import com.cydavel.nature.modules.myself.shoplist.ShopListActivity;
import com.cydavel.nature.presenter.BrandPresenter;
import com.valremex.utils.ActivityUtils;

public class BrandIntroductionActivity extends BaseActivity implements BrandView {

	private WebView brandWebView;
	private ImageView iv_brand;
	private TextView brandTitle;// 品牌标题
	private String BrandId;// brand品牌ID
	private TextView bt_showmore;
	private BrandPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandintroduction);
		ActivityUtils.addActivity(this);
		setActionBarTitle("企业介绍");
		useWhiteActionBar();
		// Back first walks the WebView's own history, so links followed inside the page are undone
		// one by one before the activity closes.
		leftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (brandWebView.canGoBack()) {
					brandWebView.goBack();
				} else {
					finish();
				}
			}

		});
		// Read under the key "home_scroll"; it stays null when the extra is absent, and getBrandId
		// returns it unchanged.
		BrandId = getIntent().getStringExtra("home_scroll");
		brandWebView = (WebView) this.findViewById(R.id.brandWebView);
		bt_showmore = (TextView) this.findViewById(R.id.bt_showmore);
		brandTitle = (TextView) this.findViewById(R.id.brandTitle);

		bt_showmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the shop list with the presenter's brand ID under the key
				// "BrandIntroductionActivity"; the presenter is created below, before any click
				// can reach this listener.
				Intent intent = new Intent(BrandIntroductionActivity.this,
						ShopListActivity.class);
				intent.putExtra("BrandIntroductionActivity",
						presenter.getBrandId());
				Log.e("BrandIntroductionActivity", presenter.getBrandId());
				startActivity(intent);
			}
		});
		// loadBrand runs only after all views are bound, so callbacks that write to brandTitle and
		// brandWebView find them set.
		presenter = new BrandPresenter(this, this);
		presenter.registerEventBus();
		presenter.loadBrand();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.unregisterEventBus();
	}

	@Override
	public String getBrandId() {
		return BrandId;
	}

	@Override
	public void showSuccessToast() {
		Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
		changeRightItemBG2();
		// After a successful follow, the button reads as followed and its click asks to unfollow
		// through updateFavorite(false); showQuXiaoToast builds the opposite variant.
		showRightItem("已关注", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.updateFavorite(false);
			}
		});
	}

	@Override
	public void showQuXiaoToast() {
		Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
		changeRightItemBG1();
		showRightItem("+关注", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.updateFavorite(true);
			}
		});
	}

	@Override
	public void showDefaultToast() {
		// Shows and logs the presenter's current message rather than a fixed text.
		Toast.makeText(this, presenter.getMessage(), Toast.LENGTH_SHORT)
				.show();
		Log.e("presenter.showINfo()", presenter.getMessage());
	}

	@Override
	public void showWebViewImage(String url) {
		// Settings are applied before loadUrl, so the first page already runs with JavaScript
		// enabled and is scaled to fit the screen width.
		WebSettings webSettings = brandWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		brandWebView.loadUrl(url);
		brandWebView.setWebViewClient(new WebViewClient() {
			@Override
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

	}

	@Override
	public void setTitle(String title) {
		brandTitle.setText(title);
	}

	@Override
	public void showGuangzhu() {
		// Draws the initial button from the presenter's stored follow state, using the same two
		// variants that the toast callbacks build.
		if (presenter.isFollowed()) {
			changeRightItemBG2();
			showRightItem("已关注", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.updateFavorite(false);
				}
			});

		} else {
			changeRightItemBG1();
			showRightItem("+关注", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.updateFavorite(true);
				}
			});
		}
	}

}
