/*
 * Holds the views of one cart row and turns taps on them into in-place changes to the bound cart
 * item, each followed by a CartEvent on the default EventBus. The constructor finds the child
 * views and attaches the listeners once. bind then points the holder at an item and a context, so
 * one holder can serve different rows. The minus, plus and checkbox handlers post so the screen
 * recomputes its total, and taps on the picture or title open the goods detail screen.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.GoodsBean;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class CartItemViewHolder{

    /**
     * The listeners read goodsItem and context only when they fire, so bind must have run before
     * the row is tapped; until then both are null.
     */
    public CartItemViewHolder(View itemView){
        logoView  = (ImageView) itemView.findViewById(R.id.iv_goods_logo);
        subView = (ImageView) itemView.findViewById(R.id.tv_sub);
        addView = (ImageView)itemView.findViewById(R.id.tv_add);
        titleView = (TextView) itemView.findViewById(R.id.tv_goods_title);
        priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
        countView = (TextView)itemView.findViewById(R.id.tv_count);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_check_goods);
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartEvent event = new CartEvent();
                // Example: a count of 3 becomes 2 and the event carries no cart id, so the
                // receiver just refreshes; at a count of 1 nothing is decremented and the event
                // instead asks for the item to be deleted.
                if (goodsItem.getUserGoodsCount() > 1) {    // 大于1，可以减
                    goodsItem.setUserGoodsCount(goodsItem.getUserGoodsCount() - 1);
                }else{
                    event.setCartId(goodsItem.getCartId());
                    event.setDelete(true);
                }
                EventBus.getDefault().post(event);
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the item's goodsCount; at the limit the count is left as it
                // is, but a refresh event is still posted.
                if (goodsItem.getUserGoodsCount() < goodsItem.getGoodsCount()){    // 小于最大值，可以加
                    goodsItem.setUserGoodsCount(goodsItem.getUserGoodsCount() + 1);
                }
                EventBus.getDefault().post(new CartEvent());
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                goodsItem.setCheck(isChecked);
                EventBus.getDefault().post(new CartEvent());
            }
        });
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }


    private Context context;
    private GoodsBean.Data.GoodsItem goodsItem;
    private ImageView logoView;
    private ImageView subView;
    private ImageView addView;
    private TextView titleView;
    private TextView priceView;
    private TextView countView;
    private CheckBox checkBox;


    public void bind(GoodsBean.Data.GoodsItem item,Context context) {
        this.context = context;
        this.goodsItem = item;
        // Because goodsItem is assigned before setChecked, a change fired by bind stores the
        // item's own value back into it and also posts a refresh event.
        checkBox.setChecked(item.isCheck());
        countView.setText(item.getUserGoodsCount()+"");
        priceView.setText(item.getGoodsPrice()+"");
        titleView.setText(item.getGoodsTitle());
        Picasso.with(context).load(item.getGoodsLogo()).into(logoView);
    }

    /**
     * Uses the context and item from the most recent bind; shopId and goodsId are the extras the
     * detail screen receives.
     */
    private void openDetail(){
        Intent intent = new Intent(context,GoodsDetailsActivity.class);
        intent.putExtra("shopId",goodsItem.getShopId());
        intent.putExtra("goodsId",goodsItem.getGoodsId());
        context.startActivity(intent);
    }
}
