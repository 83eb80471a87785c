/*
 * Fetches four independent home-screen payloads from the server and hands them to a MainView.
 * loadData starts all four HTTP requests at once, and each success callback parses the body with
 * Gson into its own field, then posts an EventMessage4 carrying a flag string. The @Subscribe
 * handler gets that event on the main thread once this object is registered with the default
 * EventBus, and calls the matching show method. Responses can arrive in any order, so each show
 * method reads only the field its own request filled. The getters for the second recommendation
 * block are valid only after that request has succeeded.
 */
package com.cydavel.nature.modules.home;

import android.text.TextUtils;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.event.EventMessage4;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ColumnsListImage;
import com.cydavel.nature.modle.HeadScrollImage;
import com.cydavel.nature.modle.HomeRecommend;
import com.cydavel.nature.modle.HomeRecommend2;
import com.cydavel.nature.modle.item.ColumnsListData;
import com.cydavel.nature.modle.item.RecommendData;
import com.cydavel.nature.modules.iv.MainView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter extends ContextHolder {

    private static String className = HomePresenter.class.getName();
    /**
     * Target of every show call; set once in the constructor.
     */
    private MainView view;
    /**
     * Last parsed response for each request. Each is null until its request succeeds and is
     * replaced on every later success.
     */
    private HeadScrollImage headScrollImage;
    private ColumnsListImage columnsListImage;
    private HomeRecommend homeRecommend;
    private HomeRecommend2 homeRecommend2;
    private List<ColumnsListData> columnsList;
    private List<RecommendData> recommendList;

    public HomePresenter(MainView view) {
        this.view = view;
    }

    /**
     * Starts all four requests without waiting; each completes on its own and triggers its own
     * event, so calling this again refetches and overwrites every field.
     */
    public void loadData() {
        requestHeadScrollImage();
        requestColumnsList();
        requestRecommendList();
        requestRecommend2();
    }

    /**
     * Collects picture URLs in server order, so entry i here pairs with entry i of getBrandIds;
     * needs headScrollImage to have been loaded.
     */
    public void showScrollImages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < headScrollImage.getData().size(); i++) {
            list.add(headScrollImage.getData().get(i).getPictureUrl());
        }
        view.showSrcollImage(list);
    }

    /**
     * Passes the parsed column list straight to the view; valid only after requestColumnsList has
     * succeeded.
     */
    public void showColumns() {
        view.setColumnsList(columnsListImage.getData());
    }

    public void showRecommendList() {
        view.seTRecommendList(homeRecommend.getData());
    }

    /**
     * The type getters read fixed positions 0, 1 and 2 of showTypes, so the response must hold at
     * least three entries or they throw IndexOutOfBoundsException. Each reads homeRecommend2
     * afresh and so reflects the latest response.
     */
    public String getFirstTypePicture() {
        return homeRecommend2.getData().getShowTypes().get(0).getPictureUrl();

    }

    public String getSecondTypePicture() {
        return homeRecommend2.getData().getShowTypes().get(1).getPictureUrl();

    }

    public String getThirdTypePicture() {
        return homeRecommend2.getData().getShowTypes().get(2).getPictureUrl();

    }

    public String getFirstTypeName() {
        return homeRecommend2.getData().getShowTypes().get(0).getTypeName();

    }

    public String getSecondTypeName() {
        return homeRecommend2.getData().getShowTypes().get(1).getTypeName();

    }

    public String getThirdTypeName() {
        return homeRecommend2.getData().getShowTypes().get(2).getTypeName();

    }

    /**
     * A null or empty title (TextUtils.isEmpty covers both) is replaced by a fixed placeholder
     * text, so the view never gets a blank title; the second and third titles follow the same
     * rule.
     */
    public String getFirstTypeTitle() {
        if (TextUtils.isEmpty(homeRecommend2.getData().getShowTypes().get(0).getTitle())) {
            return "[暂无详细信息]";
        } else {
            return homeRecommend2.getData().getShowTypes().get(0).getTitle();
        }
    }

    public String getSecondTypeTitle() {
        if (TextUtils.isEmpty(homeRecommend2.getData().getShowTypes().get(1).getTitle())) {
            return "[暂无详细信息]";
        } else {
            return homeRecommend2.getData().getShowTypes().get(1).getTitle();
        }
    }

    public String getThirdTypeTitle() {
        if (TextUtils.isEmpty(homeRecommend2.getData().getShowTypes().get(2).getTitle())) {
            return "[暂无详细信息]";
        } else {
            return homeRecommend2.getData().getShowTypes().get(2).getTitle();
        }
    }

    /**
     * Sends no data; the second recommendation block is exposed only through this presenter's
     * getters.
     */
    public void showRecommend2Pics() {
        view.setRecommend2Pic();
    }

    public String getTagUrl() {
        return homeRecommend2.getData().getTagURL();
    }

    public int getFirstType() {
        return homeRecommend2.getData().getShowTypes().get(0).getType();

    }

    public int getSecondType() {
        return homeRecommend2.getData().getShowTypes().get(1).getType();

    }

    public int getThirdType() {
        return homeRecommend2.getData().getShowTypes().get(2).getType();

    }


    /**
     * ThreadMode.MAIN delivers this on the main thread, so touching the view is allowed. Flags are
     * compared with ==, which matches because each request callback builds its event from the same
     * string literal used here and Java interns identical literals; a flag string built at runtime
     * with equal text would fall through every branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage4 event) {
        final String eventFlag = event.getData();
        if ("EVENT_UPDATE_SCROLL_IMAGE" == eventFlag) {
            showScrollImages();
            getBrandIds();
        } else if ("EVENT_UPDATE_COLUMNS_LIST" == eventFlag) {
            showColumns();
        } else if ("EVENT_UPDATE_HOMERECOMMEND_LIST" == eventFlag) {
            showRecommendList();
        } else if ("EVENT_UPDATE_HOMERECOMMEND2_LIST" == eventFlag) {
            getFirstTypePicture();
            getSecondTypePicture();
            getThirdTypePicture();
            getNewsTips();
            getTagUrl();
            getFirstType();
            getSecondType();
            getThirdType();
            showRecommend2Pics();
        }
    }

    /**
     * Builds the news tips in server order; an empty showNews list gives an empty result.
     */
    public ArrayList<String> getNewsTips() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < homeRecommend2.getData().getShowNews().size(); i++) {
            strings.add(homeRecommend2.getData().getShowNews().get(i).getTips());
        }
        return strings;
    }

    /**
     * POSTs with no body. On success the parsed result replaces headScrollImage before the event
     * is posted, so the handler sees the new data.
     */
    public void requestHeadScrollImage() {
        String url = ServerAPI.baseUrl + "/gc_community/member/home/head.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Gson gson = new Gson();
                            headScrollImage = gson.fromJson(responseString, HeadScrollImage.class);
                            EventMessage4 event = new EventMessage4("EVENT_UPDATE_SCROLL_IMAGE");
                            EventBus.getDefault()
                                    .post(event);
                        } catch (Exception e) {
                            // A parse failure is only printed: the field keeps its old value and
                            // no event is posted, so the view is not updated.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failure only logs the status and body; there is no retry and no event.
                        Log.e("statusCode", statusCode + "----" + responseString);
                    }
                }
        );
    }

    /**
     * Same flow as requestHeadScrollImage, but also keeps the parsed data list in columnsList.
     */
    private void requestColumnsList() {
        String url = ServerAPI.baseUrl + "/gc_community/member/home/getCategoryTemplate.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Gson gson = new Gson();
                            columnsListImage = gson.fromJson(responseString, ColumnsListImage.class);
                            columnsList = columnsListImage.getData();
                            EventMessage4 event = new EventMessage4("EVENT_UPDATE_COLUMNS_LIST");
                            EventBus.getDefault()
                                    .post(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, leaving the column data unchanged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                }
        );

    }

    /**
     * Brand ids in the same order as the scroll picture URLs, so entry i pairs with picture i of
     * showScrollImages.
     */
    public List<String> getBrandIds() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < headScrollImage.getData().size(); i++) {
            list.add(headScrollImage.getData().get(i).getBrandId());
        }
        return list;
    }

    /**
     * Unlike the other three requests this one uses GET.
     */
    private void requestRecommendList() {
        String url = ServerAPI.baseUrl + "/gc_community/member/home/getRecommendGoodsTagList.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Gson gson = new Gson();
                            homeRecommend = gson.fromJson(responseString, HomeRecommend.class);
                            recommendList = homeRecommend.getData();
                            EventMessage4 event = new EventMessage4("EVENT_UPDATE_HOMERECOMMEND_LIST");
                            EventBus.getDefault()
                                    .post(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                }
        );
    }

    /**
     * Parses the second recommendation block; the raw body is logged at error level before
     * parsing.
     */
    public void requestRecommend2() {
        String url = ServerAPI.baseUrl + "/gc_community/client/info/natureShowRecomments2.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Log.e("responseString", responseString);
                            Gson gson = new Gson();
                            homeRecommend2 = gson.fromJson(responseString, HomeRecommend2.class);
                            EventMessage4 event = new EventMessage4("EVENT_UPDATE_HOMERECOMMEND2_LIST");
                            EventBus.getDefault()
                                    .post(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                }
        );
    }

}
