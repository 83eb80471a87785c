/*
 * Drives one photo slot. The constructor must run first, because ViewUtils.inject fills both image
 * fields and wires the delete click from the given view. showPicture and resetPicture switch the
 * slot between a loaded photo with a delete button and the add-photo placeholder. A delete click
 * posts a PicDeleteEvent carrying the position stored by setPosition.
 */
package com.cydavel.nature.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.cydavel.nature.event.PicDeleteEvent;
import com.valremex.utils.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;

public class ShowPictureHolder {

    @ViewInject(R.id.show_picture_iv)
    private ImageView showPictureView;
    @ViewInject(R.id.iv_delete)
    private ImageView deleteView;
    /**
     * Slot index sent with delete events. It is 0 until setPosition is called.
     */
    private int position;

    public ShowPictureHolder(View view) {
        ViewUtils.inject(this, view);
    }

    public void showPicture(String path) {
        // Decodes the file at full size, then rotates it by the angle ImageUtils reads for the
        // same path, so the shown bitmap is upright.
        Bitmap bm = BitmapFactory.decodeFile(path);
        int degree = ImageUtils.readPictureDegree(path);  //获取旋转角度
        Bitmap realBitmap = ImageUtils.rotatePicture(degree, bm);  //矫正图片
        showPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        showPictureView.setImageBitmap(realBitmap);
        deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the slot to its empty add-photo state. The CENTER scale type set here is replaced
     * by showPicture.
     */
    public void resetPicture() {
        showPictureView.setScaleType(ImageView.ScaleType.CENTER);
        showPictureView.setImageResource(R.drawable.addphoto);
        deleteView.setVisibility(View.GONE);
    }

    /**
     * Only posts the event. The image and delete button stay as they are here.
     */
    @OnClick(R.id.iv_delete)
    private void onDeleteClick(View view) {
        PicDeleteEvent event = new PicDeleteEvent();
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
