/*
 * Loads a preview of the seller's shop and fills a ShopManageView with its name, description, logo
 * and carousel images. loadPreview parses the response into sellerShop and posts a
 * ShopManageEvent: a 200 code posts EVENT_UPDATE_VIEW, while other codes, exceptions and network
 * failures post EVENT_UPDATE_FAILURE. The main-thread subscriber reacts only to EVENT_UPDATE_VIEW,
 * and only then reads the stored record.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ShopManageEvent;
import com.cydavel.nature.modle.SellerShopBean;
import com.cydavel.nature.modules.iv.ShopManageView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopManagePresenter extends ContextHolder {

    /**
     * Last parsed preview; null until loadPreview first succeeds, and read by every update method.
     */
    private SellerShopBean sellerShop;

    private ShopManageView view;

    public ShopManagePresenter(ShopManageView view, Context context) {
        this.view = view;
        setContext(context);
    }

    /**
     * EventBus routes by event type, so this receives only ShopManageEvent even though
     * SetShopPresenter posts the same action string in its own event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShopManageViewThread(ShopManageEvent event) {
        String action = event.getData();
        if (action == "EVENT_UPDATE_VIEW") {
            updateShopInfo();
            updateCarousel();
            getShopId();
        }
    }

    public void updateCarousel() {
        List<String> images = new ArrayList<>();
        // Builds the list in carousel order by inserting at index i, which is always the current
        // end; an empty carousel sends an empty list to the view.
        for (int i = 0; i < sellerShop.getData().getListShopCarousel().size(); i++) {
            images.add(i, sellerShop.getData().getListShopCarousel().get(i).getShopFile());
        }
        view.setScrollImage(images);
    }

    public void updateShopInfo() {
        view.setName(sellerShop.getData().getShop().getShopName());
        view.setintro(sellerShop.getData().getShop().getDes());
        view.setLogo(sellerShop.getData().getShop().getShopLogo());
    }

    /**
     * Requires a loaded preview; returns the id from its shop section.
     */
    public String getShopId() {
        String shopId2 = sellerShop.getData().getShop().getShopId();
        return shopId2;
    }

    public void loadPreview() {
        String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/previewShop.do";
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
        asyncHttpClient.post(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    sellerShop = gson.fromJson(s, SellerShopBean.class);
                    // A non-numeric code makes parseInt throw; that is caught and a failure event
                    // is posted.
                    if (Integer.parseInt(sellerShop.getOther().getCode()) == 200) {
                        ShopManageEvent shopManageEvent = new ShopManageEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(shopManageEvent);
                    } else {
                        ShopManageEvent shopManageEvent = new ShopManageEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(shopManageEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception leads to the same failure event as a non-200 code, so the
                    // subscriber does not refresh from a record that failed to parse.
                    EventBus.getDefault().post(new ShopManageEvent("EVENT_UPDATE_FAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                EventBus.getDefault().post(new ShopManageEvent("EVENT_UPDATE_FAILURE"));
            }
        });
    }
}
