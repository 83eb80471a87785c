// Stand-in for com.bigkoo.svprogresshud.SVProgressHUD: a small progress / status box over the
// Activity's content (touches behind it are blocked while it shows). Status boxes go after 1 s.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class SVProgressHUD {
    private static final long STATUS_MILLIS = 1000;

    private final Context context;
    private final FrameLayout overlay;
    private final ProgressBar progressBar;
    private final TextView tvStatus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        overlay = new FrameLayout(context);
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xCC000000);
        box.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        tvStatus = new TextView(context);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setGravity(Gravity.CENTER);
        box.addView(tvStatus);
        overlay.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        showWithStatus(null);
    }

    public void showWithStatus(String status) {
        display(true, status);
    }

    /**
     * The library shows an error or success icon with the text; this stub only hides the spinner
     * and shows the text.
     */
    public void showErrorWithStatus(String status) {
        display(false, status);
        handler.postDelayed(dismissTask, STATUS_MILLIS);
    }

    public void showSuccessWithStatus(String status) {
        display(false, status);
        handler.postDelayed(dismissTask, STATUS_MILLIS);
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private void display(boolean progress, String status) {
        handler.removeCallbacks(dismissTask);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        tvStatus.setText(status);
        tvStatus.setVisibility(status == null ? View.GONE : View.VISIBLE);
        if (!(context instanceof Activity)) {
            // No window to draw on: only a status text can be shown.
            if (status != null) {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!isShowing()) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
