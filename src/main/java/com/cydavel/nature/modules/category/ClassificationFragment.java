/*
 * Hosts the category page: a rotating header of banner images above a grid of categories, both
 * filled by a ClassificationPresenter through the ClassificationView callbacks. onCreateView
 * builds the views and a fresh presenter registered on the event bus. onResume asks that presenter
 * to reload both lists, and onDestroy unregisters it. Tapping a banner opens
 * SecondClassScrollActivity with the link at the same index; this lines up because the presenter
 * builds the picture list and the link list from one response in the same order.
 */
package com.cydavel.nature.modules.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.ClassificationData;
import com.cydavel.nature.modules.iv.ClassificationView;
import com.cydavel.scrollview.RollHeaderView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ClassificationFragment extends Fragment implements ClassificationView {

    private static String TAG = ClassificationFragment.class.getName();

    private ScrollView class_ScrollView;

    private RollHeaderView class_rollHeaderView;

    private LinearLayout linearlayout;

    private List<ClassificationData> listData;

    /**
     * 分类
     */
    @ViewInject(value = R.id.gridview)
    private MyGridView gridview;

    private ClassificationAdapter adapter;

    private ClassificationPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.classificationfragment, null);


        // Fills the @ViewInject field gridview from this inflated view; the header, scroll view
        // and layout are looked up by hand just below.
        ViewUtils.inject(this, view);

        class_rollHeaderView = (RollHeaderView) view.findViewById(R.id.class_rollHeaderView);
        class_ScrollView = (ScrollView) view.findViewById(R.id.class_ScrollView);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);

        class_rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int index) {

                Intent intent = new Intent(getActivity(), SecondClassScrollActivity.class);
                // Reads the presenter's current banner data, so the link comes from the last
                // banner response that was parsed.
                intent.putExtra("classification_scroll", presenter.getScrollLinks().get(index));
                ClassificationFragment.this.startActivity(intent);
            }
        });

        // onCreateView can run again for the same fragment, so an earlier presenter is taken off
        // the event bus before it is replaced.
        if (presenter != null) {
            presenter.unregisterEventBus();
        }
        presenter = new ClassificationPresenter(this);
        presenter.registerEventBus();

        // Adds the over-scroll bounce effect to the scroll view that holds the header and grid.
        OverScrollDecoratorHelper.setUpOverScroll(class_ScrollView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public void showSrcollImage(List<String> data) {
        class_rollHeaderView.setImgUrlData(data);
    }

    @Override
    public void setList(List<ClassificationData> list) {
        // A new adapter is built on each call, so every category list the presenter delivers
        // replaces the grid contents.
        adapter = new ClassificationAdapter(list, getActivity());
        gridview.setAdapter(adapter);
    }

    @Override
    public void dismissScrollImage() {
        // Only hides the header; showSrcollImage does not make it visible again.
        class_rollHeaderView.setVisibility(View.GONE);
    }
}
