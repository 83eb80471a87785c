/*
 * Fills grid cells with goods image, price and name, and lets a long press toggle each goods id in
 * a shared selection list. getView recycles cells through a ViewHolder kept in the cell's tag, and
 * also stores that holder on the clickable layout so both listeners read the current goods back
 * from the clicked view. Callers read the selection with getShelvesList and empty it with
 * clearShelvesList.
 */
package com.cydavel.nature.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShopGridViewShelvesAdapter extends BaseAdapter {

    /**
     * The goods field is rewritten on every bind, so listeners that read the holder back act on
     * the item the cell shows now, not on the item it was inflated for.
     */
    class ViewHolder {

        public ImageView goodsImage;
        public TextView priceText;
        public TextView nameText;
        private RelativeLayout stateLayout;
        private ImageView selectedIcon;
        private listMSGood goods;
    }

    private List<listMSGood> mData;
    /**
     * Ids of long-pressed goods in selection order. The toggle only adds an id it does not find,
     * so each id appears at most once.
     */
    private ArrayList<String> shelvesList;

    public Context context;
    public String bSelect;
    /**
     * Returns the adapter's own list, so changes the caller makes alter the selection that getView
     * shows.
     */
    public ArrayList<String> getShelvesList() {
        return shelvesList;
    }

    /**
     * Empties the selection but redraws nothing, so checkmarks already visible stay until their
     * cells are bound again.
     */
    public void clearShelvesList() {
        shelvesList.clear();
    }

    public ShopGridViewShelvesAdapter(List<listMSGood> mData, Context context) {
        this.mData = mData;
        this.context = context;
        shelvesList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        List<String> beanList = new ArrayList<>();
        // With no data the passed view is returned unchanged, and it may be null.
        if (getCount() == 0) {
            return view;
        }
        final ViewHolder viewHolder;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_show_goods2, null);

            viewHolder = new ViewHolder();

            viewHolder.goodsImage = (ImageView) view.findViewById(R.id.iv_good);
            viewHolder.priceText = (TextView) view.findViewById(R.id.tv_1);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_2);
            viewHolder.stateLayout = (RelativeLayout) view.findViewById(R.id.re_state);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.yes);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.goods = mData.get(i);
        // Recomputed on every bind because a recycled cell keeps the previous item's icon state.
        // For example, a cell that showed selected goods A and is reused for unselected goods B
        // gets GONE here.
        viewHolder.selectedIcon.setVisibility(shelvesList.contains(viewHolder.goods.getGoodsId()) ? View.VISIBLE : View.GONE);
        String href = mData.get(i).getLink();

        // The listeners below read the holder from this tag, which is how vh.goods resolves to the
        // item currently in the cell.
        viewHolder.stateLayout.setTag(viewHolder);

        // Long click toggles the goods in the shelves selection
        viewHolder.stateLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ViewHolder vh = (ViewHolder) view.getTag();

                int isSelect = -1;

                // Finds the position of the id so the remove below can use the index overload of
                // remove instead of removing by object.
                for (int i = 0; i < shelvesList.size(); i++)
                    if (vh.goods.getGoodsId().equals(shelvesList.get(i)))
                        isSelect = i;

                if (isSelect == -1) {


                    shelvesList.add(vh.goods.getGoodsId());
                    vh.selectedIcon.setVisibility(View.VISIBLE);

                } else {

                    shelvesList.remove(isSelect);
                    vh.selectedIcon.setVisibility(View.GONE);

                }

                // Returning true consumes the long press, so the click listener does not also open
                // the details.
                return true;
            }
        });

        viewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ViewHolder vh = (ViewHolder) view.getTag();

                String goodsId = vh.goods.getGoodsId();

                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsId);

                context.startActivity(intent);
            }
        });
        String url=mData.get(i).getFirstGoodsImages();
        // Loads a square image one third of the screen width on a side. On a 1080-pixel-wide
        // screen that is 360 by 360.
        Picasso.with(context).load(url).resize(getScreenWidth() / 3, getScreenWidth() / 3).into(viewHolder.goodsImage);
        viewHolder.priceText.setText("RMB " + mData.get(i).getPrice());
        viewHolder.nameText.setText(mData.get(i).getName());

        return view;
    }

    /**
     * Width in pixels of the default display, read through the window service of the adapter's
     * context.
     */
    protected int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
