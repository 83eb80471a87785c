// Stand-in for AMap search SDK com.amap.api.services.help.Inputtips (outside maps service, not served).
// Tips come from the small place list (StubPlaces), on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Answers come from the fixed place table and always carry CODE_AMAP_SUCCESS, whereas the SDK
     * queries its online service.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        for (StubPlaces p : StubPlaces.search(query.getKeyword(), query.getCity())) {
            tips.add(new Tip(p.name, p.formatAddress()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
