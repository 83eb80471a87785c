/*
 * Picture grid on the same add-tile pattern, capped at three cells and loading each image with
 * Picasso as a square one third of the screen wide. The given list is edited in place by
 * removeView and swapView, and the drag methods update the list and hidePosition before redrawing.
 * No delete listener is attached here, so pictures leave the list only when a caller invokes
 * removeView.
 */
package com.cydavel.nature.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydavel.nature.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChangeGoodInfoAdapter extends BaseAdapter {
    private int hidePosition = -1;
    private LayoutInflater layoutInflater;
    private ArrayList<String> imgs;
    private Activity activity;
    private Context context;

    @SuppressWarnings("unchecked")
    public ChangeGoodInfoAdapter(Activity activity, ArrayList<String> imgs) {
        this.imgs = imgs;
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public int getCount() {
        // 2 paths give 3 cells with the add tile last; 3 paths give 4, cut to 3, with no add tile.
        int i = imgs.size() + 1;
        if (i == 4) {
            i = 3;
        }
        return i;
    }

    @Override
    public String getItem(int position) {
        return imgs.get(position);

    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    public void addItem(ArrayList<String> drr) {

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew on every call, so no state from a recycled view carries over.
        convertView = layoutInflater.inflate(R.layout.item_select_picture, null);
        convertView.setTag("last");

        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
        ImageView iv = (ImageView) convertView.findViewById(R.id.show_picture_iv);
        ImageView iv_delect = (ImageView) convertView.findViewById(R.id.delect);

        // With two or fewer paths the cell at index imgs.size() shows the plus icon.
        if (imgs.size() <= 2) {
            if (position == imgs.size()) {

                iv.setScaleType(ImageView.ScaleType.CENTER); // 这里设置加号不被裁剪
                iv.setImageResource(R.drawable.addphoto);

                iv_delect.setVisibility(View.INVISIBLE);
            } else {
                String imgs_out = imgs.get(position);
                // On a 1080-pixel-wide screen each picture is resized to 360 by 360 before
                // display.
                Picasso.with(context)
                        .load(imgs_out)
                        .resize(getScreenWidth() / 3, getScreenWidth() / 3)
                        .into(iv);

            }

        } else {
            // From three paths up, the cell at index imgs.size() has its views removed from
            // layout.
            if (position == imgs.size()) {
                relativeLayout.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                iv_delect.setVisibility(View.GONE);
                notifyDataSetChanged();
            } else {
                String imgs_out = imgs.get(position);
                Picasso.with(context)
                        .load(imgs_out)
                        .resize(getScreenWidth() / 3, getScreenWidth() / 3)
                        .into(iv);


            }

        }
        return convertView;
    }

    /**
     * 隐藏要拖拽的ITEM
     */
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /**
     * 显示放下的ITEM
     */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 移除拖拽的ITEM
     */
    public void removeView(int pos) {
        imgs.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 拖拽ITEM的顺序
     */
    public void swapView(int draggedPos, int destPos) {
        // Moves onto or from the add-tile index are ignored.
        if (destPos != imgs.size() && draggedPos != imgs.size()) {

            // 从前向后拖动，其他item的位置依次前移
            if (draggedPos < destPos) {
                // [A,B,C] dragging 0 to 2: insert gives [A,B,C,A], then removing index 0 gives
                // [B,C,A].
                imgs.add(destPos + 1, getItem(draggedPos));
                imgs.remove(draggedPos);
            }
            // 从后向前拖动，其他item的位置依次后移
            else if (draggedPos > destPos) {
                // [A,B,C] dragging 2 to 0: insert gives [C,A,B,C], then removing index 3 gives
                // [C,A,B].
                imgs.add(destPos, getItem(draggedPos));
                imgs.remove(draggedPos + 1);
            }
            hidePosition = destPos;
            notifyDataSetChanged();

        }
    }

    //获取屏幕宽度的方法
    protected int getScreenWidth() {
        // Default display width in pixels from the window service, used for the Picasso resize
        // targets.
        return ((WindowManager) context.getSystemService(
                context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

}
