/*
 * Loads the subcategories of one category. loadUrlId takes the id from the view, and
 * loadSubCategories requests page 0 with a page size of 10, parses and clones the reply into
 * image, and posts a SecondClassificationEvent. The main-thread handler then calls showList, which
 * binds the data or shows the error view. Exceptions while handling the reply show the error view
 * straight from the callback, while transport failures are only logged.
 */
package com.cydavel.nature.presenter;

import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.SecondClassificationEvent;
import com.cydavel.nature.modle.SecondClassificationImage;
import com.cydavel.nature.modle.item.classification.SecondClassificationListData;
import com.cydavel.nature.modules.iv.SecondClassificationView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *二级分类接口M+V层
 */
public class SecondClassificationPresenter extends ContextHolder {
    private static String TAG = SecondClassificationPresenter.class.getName();
    /**
     * Cloned parse of the latest reply; it is set before the event is posted, which is what lets
     * the handler and showList read it.
     */
    private SecondClassificationImage image;
    /**
     * Copy of image's list kept beside it; showList reads from image, not from this field.
     */
    private List<SecondClassificationListData> listData;
    private SecondClassificationView view;

    /**
     * Keeps only the view and sets no context; the request builds a fresh AsyncHttpClient that
     * needs none.
     */
    public SecondClassificationPresenter(SecondClassificationView view) {
        this.view = view;

    }

    /**
     * The category id comes from the view through getUrlId.
     */
    public void loadUrlId() {
        String UrlId = view.getUrlId();
        Log.e("mcp--------------------------", UrlId);
        loadSubCategories(UrlId);
    }

    /**
     * Requires a parsed image. An empty list or null data shows the error view.
     */
    public void showList() {
        if (image.getData() == null || image.getData().size() == 0)
            view.showErrorView();
        else {
            view.setAdapter(image.getData());
            Log.e("mcp--------------------------", "setadapter");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecondClassificationThread(SecondClassificationEvent event) {
        String type = event.getData();
        Log.i(TAG, "SecondClassificationThread:" + type);

        // The logs here dereference image, which is non-null for events from this class because
        // they are posted only after image is assigned.
        if ("EVENT_UPDATE_SECONDCLASSIFICATION_LISTVIEW" == type) {
            Log.d(TAG, "secondclassificationImage---yyyyyyyyyyyyy---" + image.getData());
            showList();
            Log.d(TAG, "secondclassificationImage---gggggggggggggggg---" + image.getData());
        }
    }

    /**
     * 二级分类接口
     */
    private void loadSubCategories(String UrlId) {
        // For id 12 this builds "...subCategoryLevelList.do?id=12&page=0&pageSize=10"; the id is
        // concatenated exactly as the view returned it.
        String url = ServerAPI.baseUrl + "/gc_community/member/goodscategory/subCategoryLevelList.do?id=" + UrlId + "&page=0&pageSize=10";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG, "response" + s);
                    Gson gson = new Gson();
                    // If the parse returns null, clone throws and the catch shows the error view;
                    // image keeps its earlier value and no event is posted.
                    image = (SecondClassificationImage) gson.fromJson(s, SecondClassificationImage.class).clone();
                    Log.d(TAG, "secondclassificationImage---mmm-----" + image);
                    Log.d(TAG, "secondclassificationImage---111-----" + image.getOther());
                    Log.d(TAG, "secondclassificationImage---eeeee---" + image.getData());
                    listData = image.getData();
                    Log.d(TAG, "secondClassificationListData---mcp-----" + listData);
                    SecondClassificationEvent event = new SecondClassificationEvent("EVENT_UPDATE_SECONDCLASSIFICATION_LISTVIEW");
                    EventBus.getDefault().post(event);
                    Log.e(TAG, "success----------------------------success");

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing, cloning or logging ends here and shows the error
                    // view directly, with no event posted.
                    view.showErrorView();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A transport failure is only logged, leaving the view as it was.
                Log.e(TAG, "failure");
            }
        });

    }

}
