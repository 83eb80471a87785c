/*
 * Binds one picture slot's image and delete button from an inflated root, and switches the slot
 * between a loaded picture and an empty placeholder. Deletion is not done here: a click posts a
 * DeletePicEvent carrying the slot's position and its fixed index on the default EventBus, for a
 * subscriber to act on.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.cydavel.nature.event.DeletePicEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class PictureItemView {

    @ViewInject(R.id.show_picture_iv)
    private ImageView pictureView;

    @ViewInject(R.id.iv_delete)
    private ImageView deleteView;
    private int position;
    private int index;

    public PictureItemView(View root, int index) {
        // Fills the two @ViewInject fields by looking up their ids under root; both are null until
        // this has run.
        ViewUtils.inject(this, root);
        this.index = index;
    }

    public void showPicture(String pictureUrl, Context mContext) {
        Picasso.with(mContext).load(pictureUrl).fit().centerCrop().into(pictureView);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePicEvent pictureEvent = new DeletePicEvent();
                // position is read when the click happens, so a setPosition call made after
                // showPicture still reaches the event.
                pictureEvent.setPosition(position);
                pictureEvent.setIndex(index);
                EventBus.getDefault().post(pictureEvent);
            }
        });
    }

    public void reset() {
        // Cancelling first stops an earlier load that is still in flight from replacing the
        // placeholder when it completes.
        Picasso.with(pictureView.getContext()).cancelRequest(pictureView);
        pictureView.setScaleType(ImageView.ScaleType.CENTER);
        pictureView.setImageResource(R.drawable.tianjiashangpin);
        deleteView.setVisibility(View.GONE);
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
