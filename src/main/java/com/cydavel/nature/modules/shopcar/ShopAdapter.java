/*
 * List adapter for the order-confirmation screen. Each row is one shop: its name, its delivery
 * fee, a nested goods list filled by GoodsAdapter, and a spinner of delivery companies. Row views
 * are reused through a ViewHolder kept in the view tag, and every bind rebuilds the nested adapter
 * and the spinner. A spinner choice is written back into the shop's LstOrderBean as
 * userDeliveryIndex, and the caller reads that index when submitting.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.SettlementGoodsBean.DataBean.LstOrderBean;
import com.cydavel.nature.modle.SettlementGoodsBean.DataBean.LstOrderBean.LstDeliveryInfoBean;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<LstOrderBean> mBeanList;

	public ShopAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself, so index changes made by the spinners are visible to whoever
	 * holds that list.
	 */
	public void setData(List<LstOrderBean> beanList) {
		this.mBeanList = beanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mBeanList == null ? 0 : mBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed placeholder values and take no part in binding.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			// Inflated with a null parent; the holder is stored in the view tag so a recycled view
			// skips the findViewById calls.
			view = mInflater.inflate(R.layout.wight_settlement_goods, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.bind(mBeanList.get(position), mContext);
		return view;
	}

	public class ViewHolder {
		public ViewHolder(View view) {
			tvShopName = (TextView) view.findViewById(R.id.tv_shopname);
			tvDeliveryPrice = (TextView) view.findViewById(R.id.tv_yunfei);
			lvGoods = (ListView) view.findViewById(R.id.lv_goods);
			spinnerDelivery = (Spinner) view.findViewById(R.id.spinner);
		}
		private TextView tvShopName, tvDeliveryPrice;
		private ListView lvGoods;
		private Spinner spinnerDelivery;
		private LstOrderBean bean;
		public void bind(LstOrderBean bean, Context context) {
			this.bean = bean;
			tvShopName.setText(bean.getShopName());
			tvDeliveryPrice.setText("运费：" + bean.getDeliveryPrice());
			GoodsAdapter adapter = new GoodsAdapter(mContext);
			adapter.setData(bean.getProducts());
			lvGoods.setAdapter(adapter);
			setupDeliverySpinner(bean, context);
		}	
		
		private void setupDeliverySpinner(LstOrderBean bean, Context context){
			// -1 means no choice yet, and the loop takes the last option flagged selected, e.g.
			// flags [false, true, true] give index 2; if none is flagged the index stays -1.
			if(bean.getUserDeliveryIndex() == -1){
				for(int j = 0; j < bean.getLstDeliveryInfo().size(); j++){
					if(bean.getLstDeliveryInfo().get(j).isSelected() == true){
						bean.setUserDeliveryIndex(j);
					}
				}
			}
			List<LstDeliveryInfoBean> tt = bean.getLstDeliveryInfo();
			String[] sv = new String[tt.size()];
			for(int i = 0; i < tt.size(); i++){
				sv[i] = tt.get(i).getDeliveryCmpName();
			}
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, sv);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerDelivery.setAdapter(spinnerAdapter);
			// The tag holds this bind's bean so the listener writes to the shop currently shown in
			// the row.
			spinnerDelivery.setTag(this.bean);
			spinnerDelivery.setSelection(bean.getUserDeliveryIndex());
			// Each selection stores its position in the bean, and that position is what
			// SettlementActivity sends as the chosen delivery option.
			spinnerDelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					((LstOrderBean)spinnerDelivery.getTag()).setUserDeliveryIndex(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
		}
		
	}
}
