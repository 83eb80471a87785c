/*
 * Wraps each screen's layout in a shared title bar. The first call to setContentView, or to any
 * title-bar method, inflates base_action_bar as the activity's real content view. Later screen
 * layouts go into its FrameLayout below the bar. Every public method calls initActionBar first, so
 * the bar can be styled before or after the content is set. The back image finishes the activity
 * unless leftBack replaces its listener.
 */
package com.cydavel.base;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;

/**
 * Activity with a title bar (back, title, right item) above the content set by setContentView.
 */
public class BaseActivity extends FragmentActivity {

    private RelativeLayout rl_title_bar;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private FrameLayout fl_content;

    // Puts the title bar layout in place once; the screen's layout goes under it
    private void initActionBar() {
        // fl_content is assigned last, so it works as the "already built" flag; a second call
        // returns here instead of calling super.setContentView again, which would replace the bar
        // and lose any title or styling already applied.
        if (fl_content != null) {
            return;
        }
        // The super version is needed because this class's own setContentView overrides call
        // initActionBar and would loop back here.
        super.setContentView(R.layout.base_action_bar);
        rl_title_bar = (RelativeLayout) findViewById(R.id.base_title_bar);
        iv_back = (ImageView) findViewById(R.id.base_iv_back);
        tv_title = (TextView) findViewById(R.id.base_tv_title);
        tv_right = (TextView) findViewById(R.id.base_tv_right);
        fl_content = (FrameLayout) findViewById(R.id.base_fl_content);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        initActionBar();
        // Clearing first makes repeated calls replace the previous screen layout instead of
        // stacking layouts in the FrameLayout.
        fl_content.removeAllViews();
        // With attachToRoot true, the inflated root is added straight into fl_content, and its
        // layout params are resolved against the FrameLayout.
        getLayoutInflater().inflate(layoutResID, fl_content, true);
    }

    @Override
    public void setContentView(View view) {
        // A view passed without params fills the whole content area below the bar.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initActionBar();
        fl_content.removeAllViews();
        fl_content.addView(view, params);
    }

    public void setActionBarTitle(String title) {
        initActionBar();
        tv_title.setText(title);
    }

    // White bar with dark text and back mark
    public void useWhiteActionBar() {
        initActionBar();
        rl_title_bar.setBackgroundColor(Color.WHITE);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_right.setTextColor(Color.parseColor("#333333"));
        iv_back.setImageResource(R.drawable.base_ic_back_dark);
    }

    /**
     * Changes only the icon; the click action stays finish() unless leftBack has replaced it.
     */
    public void setLeftBG(int resId) {
        initActionBar();
        iv_back.setImageResource(resId);
    }

    // Replaces the default back action (finish)
    public void leftBack(View.OnClickListener listener) {
        initActionBar();
        iv_back.setOnClickListener(listener);
    }

    /**
     * This class never hides tv_right again, so whether it starts hidden depends on the layout;
     * once shown it stays visible.
     */
    public void showRightItem(String text, View.OnClickListener listener) {
        initActionBar();
        tv_right.setText(text);
        tv_right.setOnClickListener(listener);
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * One of two preset looks for the right item; calling changeRightItemBG2 afterwards overwrites
     * both background and text colour.
     */
    public void changeRightItemBG1() {
        initActionBar();
        tv_right.setBackgroundResource(R.drawable.base_bg_right1);
        tv_right.setTextColor(Color.WHITE);
    }

    public void changeRightItemBG2() {
        initActionBar();
        tv_right.setBackgroundResource(R.drawable.base_bg_right2);
        tv_right.setTextColor(Color.parseColor("#999999"));
    }
}
