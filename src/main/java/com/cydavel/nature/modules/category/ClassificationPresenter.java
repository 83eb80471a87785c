/*
 * Loads the category page data from the server and pushes it to a ClassificationView. refresh
 * fires two independent asynchronous GET requests, and Gson parses each JSON body into a field of
 * this object. The category list goes to the view straight from its response callback. The banner
 * data instead goes out as an EventMessage2 on the default EventBus and comes back through
 * onEventClassificationThread on the main thread. Banner updates therefore reach the view only
 * while this object is registered with that bus.
 */
package com.cydavel.nature.modules.category;

import android.util.Log;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.EventMessage2;
import com.cydavel.nature.modle.ClassScrollViewImage;
import com.cydavel.nature.modle.ClassificationImage;
import com.cydavel.nature.modle.item.classification.ClassificationData;
import com.cydavel.nature.modules.iv.ClassificationView;
import com.cydavel.nature.base.ContextHolder;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassificationPresenter extends ContextHolder {

    private static String logTag = ClassificationPresenter.class.getName();


    private ClassificationView view;

    private List<ClassificationData> classificationList;

    /**
     * Last parsed category response; a failed request or a Gson exception leaves the previous
     * value in place.
     */
    private ClassificationImage classificationImage;

    /**
     * Last parsed banner response, read by showScrollImages and getScrollLinks, so both need a
     * banner response to have been parsed first.
     */
    private ClassScrollViewImage scrollImage;


    public ClassificationPresenter(ClassificationView view) {
        this.view = view;
    }

    /**
     * The two requests run side by side, so banners and grid can arrive in either order; each
     * updates only its own part of the view.
     */
    public void refresh() {
        requestScrollImages();
        requestCategories();
    }

    public void showGridData() {
        // An empty category list leaves the grid showing whatever it had before.
        if (this.classificationImage.getData().size() != 0) {
            view.setList(classificationImage.getData());
        }
    }

    public void showScrollImages() {
        // 取出轮播图链接列表
        List<String> pictures = new ArrayList<String>();

        // With no banner entries the header is hidden rather than shown empty.
        if (scrollImage.getData().size() != 0) {
            for (int i = 0; i < scrollImage.getData().size(); i++) {
                pictures.add(scrollImage.getData().get(i).getPicture());
            }
            view.showSrcollImage(pictures);
        } else {
            view.dismissScrollImage();
        }


    }

    /**
     * Links come out in the same order as the pictures in showScrollImages, so an index from the
     * header maps to the matching link. A new list is built on each call.
     */
    public List<String> getScrollLinks() {

        List<String> mlinks = new ArrayList<String>();
        for (int i = 0; i < scrollImage.getData().size(); i++) {
            mlinks.add(scrollImage.getData().get(i).getLink());
        }
        return mlinks;

    }

    /**
     * 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClassificationThread(EventMessage2 eventMessage) {

        String event = eventMessage.getData();
        Log.i(logTag, "EventClassificationThread:" + event);
        // Dispatches on the event text: the grid event re-shows the categories, and the banner
        // event rebuilds the header. Other messages are only logged.
        if ("EVENT_UPDATE_GRIDVIEW_IMAGE" == event) {
            showGridData();
        } else if ("EVENT_UPDATE_SCROLLVIEW_IMAGE" == event) {
            showScrollImages();
        }
    }


    private void requestScrollImages() {
        String url = ServerAPI.baseUrl
                + "/gc_community/member/goodscategory/getLstCategoryCarouselFigure.do";

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {

            // A failed banner request does nothing, so the previous banners and header state stay
            // as they were.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    Log.e(logTag, "response" + responseString);
                    Gson gson = new Gson();

                    // Parsing runs in the response callback, and the view update is routed through
                    // the bus so that showScrollImages runs on the main thread.
                    scrollImage = gson.fromJson(responseString, ClassScrollViewImage.class);
                    EventMessage2 eventMessage = new EventMessage2("EVENT_UPDATE_SCROLLVIEW_IMAGE");
                    EventBus.getDefault().post(eventMessage);


                } catch (Exception e) {
                    // Malformed JSON is caught here, so no event is posted and the header keeps
                    // its old images.
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestCategories() {
        String url = ServerAPI.baseUrl + "/gc_community/member/goodscategory/firstLevelList.do";

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed category request is only logged, and the grid keeps its previous
                // contents.
                Log.e(logTag, "failure");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    Gson gson = new Gson();
                    classificationImage = gson.fromJson(responseString, ClassificationImage.class);
                    classificationList = classificationImage.getData();
                    // Called directly from the response callback, unlike the banner path, which
                    // goes through the event bus.
                    showGridData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clear() {

    }


}
