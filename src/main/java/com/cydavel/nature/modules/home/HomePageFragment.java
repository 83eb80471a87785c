/*
 * Builds the home page: the banner, the column grid, the recommendation list, three showcase
 * images, the news ticker and the scan button. It wires their taps to other screens and fades in
 * the top search bar as the page scrolls. Data comes from a HomePresenter created in onCreateView.
 * That presenter registers on the event bus, loads data and calls back through the MainView
 * methods. setRecommend2Pic and the banner tap read values held by the presenter, so they depend
 * on loadData having filled them. The ticker scrolls only between onResume and onPause.
 */
package com.cydavel.nature.modules.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.cydavel.nature.ListView.AutoScrollTextView;
import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.ListView.MyListView;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ColumnsListData;
import com.cydavel.nature.modle.item.RecommendData;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.home.around.AroundActivity;
import com.cydavel.nature.modules.home.brandintroduction.BrandIntroductionActivity;
import com.cydavel.nature.modules.home.naturelife.NatureLifeWebActivity;
import com.cydavel.nature.modules.home.search.SeachActivity;
import com.cydavel.nature.modules.home.seasonalrecommend.SeasonalRecommendWebActivity;
import com.cydavel.nature.modules.iv.MainView;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.utils.AuthTokenReader;
import com.cydavel.nature.weight.ScrollViewListen;
import com.cydavel.scrollview.RollHeaderView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements View.OnClickListener, MainView {

	private TextView show2_typeName1, show2_typeName2, show2_typeName3;
	private TextView show2_title1,show2_title2,show2_title3;
	private ArrayList<String> titleList = new ArrayList<String>();// 消息文本内容
	private RollHeaderView rollHeaderView;
	private MyGridView columnsListGridview;
	private MyListView homeRecommend;

	private ImageView xiu1, xiu2, xiu3;
	private ImageView origin;
	private List<ColumnsListData> columnsListData;
	private ColumnsListAdapter columnsListAdapter;
	private HomeRecommendAdapter homeRecommendAdapter;
	/**
	 * Created again each time the view is built; registered on the event bus until onDestroy.
	 */
	private HomePresenter presenter;
	private View viewTopSearch;

	private static String TAG = HomePageFragment.class.getName();

	// 最新消息控件
	private AutoScrollTextView autoScrollTextView;

	@ViewInject(R.id.home_search)
	RelativeLayout home_search;
	
	public static int CURRENT_IMAGE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.homefragment, null);
		// Fills the @ViewInject fields and binds @OnClick methods such as onsearch against
		// rootView.
		ViewUtils.inject(this, rootView);

		rollHeaderView = (RollHeaderView) rootView.findViewById(R.id.rollHeaderView);
		columnsListGridview = (MyGridView) rootView.findViewById(R.id.home_columnsGridView);
		homeRecommend = (MyListView) rootView.findViewById(R.id.HomeRecommend);

		origin = (ImageView) rootView.findViewById(R.id.origin);

		xiu1 = (ImageView) rootView.findViewById(R.id.xiu1);
		xiu2 = (ImageView) rootView.findViewById(R.id.xiu2);
		xiu3 = (ImageView) rootView.findViewById(R.id.xiu3);

		show2_typeName1 = (TextView) rootView.findViewById(R.id.show2_typeName1);
		show2_typeName2 = (TextView) rootView.findViewById(R.id.show2_typeName2);
		show2_typeName3 = (TextView) rootView.findViewById(R.id.show2_typeName3);
		
		show2_title1 = (TextView) rootView.findViewById(R.id.show2_title1);
		show2_title2 = (TextView) rootView.findViewById(R.id.show2_title2);
		show2_title3 = (TextView) rootView.findViewById(R.id.show2_title3);

		viewTopSearch = rootView.findViewById(R.id.view_top_search);
		//ScrollView滑动监听
		ScrollViewListen scrollViewListen = (ScrollViewListen) rootView.findViewById(R.id.sv_context);
		scrollViewListen.setScrollViewListener(new ScrollViewListen.ScrollViewListener() {
			@Override
			public void onScrollChanged(int scrollY) {
				// At or above the top, the bar goes back to its drawable background.
				if (scrollY <= 0) {
					viewTopSearch.setBackgroundResource(R.drawable.back_2);
				} else {
					// Scroll beyond 700 px is capped, so alpha runs from 0 to 230. For example,
					// scrollY 350 gives 350 / 700 * 230 = 115, and 1000 gives 230, so the white
					// bar never becomes fully opaque.
					float max = 700;
					if (scrollY >= max) {
						scrollY = (int) max;
					}
					int alpha = (int) (scrollY / max * 230);
					System.out.println(alpha);
					viewTopSearch.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
				}
			}
		});

		autoScrollTextView = (AutoScrollTextView) rootView.findViewById(R.id.show_tv_content);

		// 初始化+监听
		xiu1.setOnClickListener(this);
		xiu2.setOnClickListener(this);
		xiu3.setOnClickListener(this);
		origin.setOnClickListener(this);

		// A transparent selector hides the grid's press highlight.
		columnsListGridview.setSelector(new ColorDrawable(0));
		columnsListGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ColumnsListAdapter columnsListAdapter = (ColumnsListAdapter) parent.getAdapter();
				ColumnsListData columnsListData = (ColumnsListData) columnsListAdapter.getItem(position);
				Intent intent = null;
				// The target depends only on the cell's position, so the order of columns from the
				// server decides which screen opens. Positions 1 and 2 pass the item's link under
				// a key equal to the target class name.
				switch (position) {
					case 0:
						intent = new Intent(getActivity(), AroundActivity.class);
						break;
					case 1:
						intent = new Intent(getActivity(), SeasonalRecommendWebActivity.class);
						intent.putExtra("SeasonalRecommendWebActivity", columnsListData.getLink());
						break;
					case 2:
						intent = new Intent(getActivity(), NatureLifeWebActivity.class);
						intent.putExtra("NatureLifeWebActivity", columnsListData.getLink());
						break;
					case 3:
						intent = new Intent(getActivity(), ShowActivity.class);
						// Same type and flag as a tap on xiu1.
						intent.putExtra("type", 0);
						intent.putExtra("flag", 2);
						break;
					case 4:
						intent = new Intent(getActivity(), LoginActivity.class);
						break;
				}
				startActivity(intent);
			}
		});

		rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {

			@Override
			public void HeaderViewClick(int postion) {

				Intent intent = new Intent(getActivity(), BrandIntroductionActivity.class);
				// postion indexes the presenter's brand ids, so that list must match the banner
				// images in order and length.
				intent.putExtra("home_scroll", presenter.getBrandIds().get(postion));
				startActivity(intent);

			}
		});

		// If the view is rebuilt while the fragment lives on, the old presenter leaves the event
		// bus first, so only one presenter receives events.
		if (presenter != null) {
			presenter.unregisterEventBus();
		}
		presenter = new HomePresenter(this);
		presenter.registerEventBus();
		presenter.loadData();
		return rootView;

	}
	
	@OnClick(R.id.home_search)
	public void onsearch(View view) {
		startActivity(new Intent(getActivity(), SeachActivity.class));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreateView having created the presenter.
		presenter.unregisterEventBus();
	}

	@Override
	public void showSrcollImage(List<String> pics) {
		rollHeaderView.setImgUrlData(pics);
	}

	@Override
	public void setColumnsList(List<ColumnsListData> columnsList) {
		// Each call builds a new adapter that replaces the grid's previous one.
		columnsListAdapter = new ColumnsListAdapter(columnsList, getActivity());
		columnsListGridview.setAdapter(columnsListAdapter);
	}

	@Override
	public void seTRecommendList(List<RecommendData> recommendList) {
		homeRecommendAdapter = new HomeRecommendAdapter(recommendList, getActivity());
		homeRecommend.setAdapter(homeRecommendAdapter);
	}

	@Override
	public void setRecommend2Pic() {
		// Everything here is read from the presenter's loaded data, not passed in.
		autoScrollTextView.setTextList(presenter.getNewsTips());
		show2_typeName1.setText(presenter.getFirstTypeName());
		show2_typeName2.setText(presenter.getSecondTypeName());
		show2_typeName3.setText(presenter.getThirdTypeName());
		
		show2_title1.setText(presenter.getFirstTypeTitle());
		show2_title2.setText(presenter.getSecondTypeTitle());
		show2_title3.setText(presenter.getThirdTypeTitle());

		// The first image gets a tall slot and the other two square ones. On a 1080 px screen that
		// is 540×1080 versus 540×540, and centerInside keeps each picture's aspect ratio.
		Picasso.with(getActivity()).load(presenter.getFirstTypePicture()).resize(getScreenWidth() / 2, getScreenWidth()).centerInside().into(xiu1);
		Picasso.with(getActivity()).load(presenter.getSecondTypePicture()).resize(getScreenWidth() / 2, getScreenWidth() / 2).centerInside().into(xiu2);
		Picasso.with(getActivity()).load(presenter.getThirdTypePicture()).resize(getScreenWidth() / 2, getScreenWidth() / 2).centerInside().into(xiu3);
	}


	@Override
	public void onClick(View v) {
		AuthTokenReader.getToken(getActivity());
		// Each showcase image opens ShowActivity with type 0 and its own flag: xiu1 2, xiu2 3,
		// xiu3 4. The origin button opens the scanner.
		switch (v.getId()) {
			case R.id.xiu2:
				Intent in = new Intent(getActivity(), ShowActivity.class);
				in.putExtra("type", 0);
				in.putExtra("flag", 3);
				startActivity(in);
				break;
			case R.id.xiu3:
				in = new Intent(getActivity(), ShowActivity.class);
				in.putExtra("type", 0);
				in.putExtra("flag", 4);
				startActivity(in);
				break;
			case R.id.xiu1:
				in = new Intent(getActivity(), ShowActivity.class);
				in.putExtra("type", 0);
				in.putExtra("flag", 2);
				startActivity(in);
				break;
			case R.id.origin:
				startActivity(new Intent(getActivity(), CaptureActivity.class));
				break;

		}
	}

	/**
	 * getActivity must be non-null, so this works only while the fragment is attached.
	 */
	protected int getScreenWidth() {
		return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest value: 301 px at density 2.0 gives
		// 150.5 + 0.5 = 151.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ticker scrolls only while the page is in the foreground; onPause stops it.
		autoScrollTextView.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		autoScrollTextView.stopAutoScroll();
	}
}
