/*
 * Lets the user look up a place by name with the AMap geocoder and reopen the nearby-shops screen
 * there. The search button sends an asynchronous geocode query. onGeocodeSearched fills addresses
 * and shows their formatted names in the same order, so a tapped row's position indexes straight
 * into addresses for its coordinates. Tapping a row finishes any running AroundActivity, starts a
 * new one with "lat" and "lon" extras, and closes this screen.
 */
package com.cydavel.nature.modules.home.around;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks another place by keyword (AMap search); the chosen place opens AroundActivity at its
 * coordinates ("lat", "lon") in place of the current one.
 */
public class PoiKeywordSearchActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private EditText et_poi_keyword;
    private ListView lv_poi;
    private GeocodeSearch geocodeSearch;
    private List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyword_search);
        ActivityUtils.addActivity(this);
        setActionBarTitle("选择位置");
        useWhiteActionBar();
        et_poi_keyword = (EditText) findViewById(R.id.et_poi_keyword);
        TextView tv_poi_search = (TextView) findViewById(R.id.tv_poi_search);
        lv_poi = (ListView) findViewById(R.id.lv_poi);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        tv_poi_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = et_poi_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(PoiKeywordSearchActivity.this, "请输入地点");
                    return;
                }
                // The empty second argument passes no city to the query. The answer arrives later
                // in onGeocodeSearched, not here.
                geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(keyword, ""));
            }
        });
        lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid as an index because onGeocodeSearched builds the row names
                // from addresses in the same order and resets the adapter whenever addresses
                // changes.
                LatLonPoint point = addresses.get(position).getLatLonPoint();
                // 旧的周边页关掉，用新坐标重开
                if (AroundActivity.mActivity != null) {
                    // Finishing the old screen first leaves a single AroundActivity: the one
                    // started below with the chosen coordinates.
                    AroundActivity.mActivity.finish();
                }
                Intent intent = new Intent(PoiKeywordSearchActivity.this, AroundActivity.class);
                intent.putExtra("lat", point.getLatitude());
                intent.putExtra("lon", point.getLongitude());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Cleared before the result is checked, so a failed or empty search shows an empty list
        // and the toast instead of the previous results.
        addresses.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getGeocodeAddressList() != null) {
            addresses.addAll(result.getGeocodeAddressList());
        }
        List<String> names = new ArrayList<String>();
        for (GeocodeAddress address : addresses) {
            names.add(address.getFormatAddress());
        }
        lv_poi.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        if (names.isEmpty()) {
            ToastUtils.showToast(this, "没有找到该地点");
        }
    }

    /**
     * Only forward geocoding is requested here, so reverse-geocoding results are ignored.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }
}
