/*
 * Drives the merchant qualification screen. It fetches the full application record from
 * applyAllInfo.do into applyInfo, and after a rejection it resubmits the edited parts and then
 * asks for a new review. showApplyInfo fills the view and marks rejected parts (status 2) in
 * needSubmit, so it has to run before submitApply for anything to be resent. submitApply starts
 * every needed text and image request at once. Each success sets a slot in submitted or
 * uploadStates and calls checkSubmitComplete, which calls commitApply only when no slot is still
 * pending. loadApplyInfo instead reports through CertificationEvent, which the subscriber handles
 * on the main thread.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.CertificationEvent;
import com.cydavel.nature.modle.ApplyInfoBean;
import com.cydavel.nature.modle.item.authFile;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.iv.CertificationView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：<p>Presenter for realAuthStates situation.</p>
 */
public class CertificationPresenter extends ContextHolder  {
    private static  String TAG = CertificationPresenter.class.getName();

    private CertificationView view;


    private ApplyInfoBean applyInfo;

    private Other other;


    /**
     * Index 0 is set when the shop info was rejected and index 1 when the real-name info was
     * rejected. Index 2, when true, makes checkSubmitComplete also wait for all four authFlags.
     */
    private boolean[] needSubmit = new boolean[] { false, false, false };
    /**
     * Success marks for the shop name, real name and ID number requests, in that order. They count
     * only while needSubmit[0] is true.
     */
    private boolean[] submitted  = new boolean[] { false, false, false };
    /**
     * Upload state for the shop icon, ID front and ID back: -1 means not started, 0 in flight and
     * 1 done. Only 0 holds back checkSubmitComplete, so a skipped upload (null path) stays at -1
     * and does not block.
     */
    private int[] uploadStates  = new int[] { -1, -1, -1 };
    private boolean[] authFlags = new boolean[]{false,false,false,false};


    /**
     * The context is kept through ContextHolder and handed to HttpClientUtils.getClient for every
     * request.
     */
    public CertificationPresenter(CertificationView view, Context context) {
        this.view = view;
        setContext(context);

    }


    /**
     * Receives CertificationEvent on the main thread while this object is registered with
     * EventBus.getDefault(). EVENT_UPDATE_VIEW shows the success toast and EVENT_UPDATE_FAILURE
     * the failure toast; any other message does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCertificationViewThread(final CertificationEvent event) {
        final String message = event.getData();
        if ("EVENT_UPDATE_VIEW"==message) {
            getApplyInfo();
            view.showSuccessToast();

        }else if ("EVENT_UPDATE_FAILURE"==message) {
            view.showFailureToast();
        }

    }


    public ApplyInfoBean getApplyInfo() {

        return applyInfo;
    }

    /**
     * Fetches the application record into applyInfo without touching the view. The outcome goes
     * out as a CertificationEvent: EVENT_UPDATE_VIEW for code 200 and EVENT_UPDATE_FAILURE for any
     * other number. A network failure, or a reply whose code is missing or not a number, sends no
     * event.
     */
    public void loadApplyInfo(){

        String url=ServerAPI.baseUrl+"/gc_community/client/msShopApply/applyAllInfo.do";
        AsyncHttpClient client= HttpClientUtils.getClient(getContext());
        client.post(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            }
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Gson gson = new Gson();
                    applyInfo = gson.fromJson(responseString, ApplyInfoBean.class);
                    String code=applyInfo.getOther().getCode();
                    int codeInt = Integer.parseInt(code);
                    if (codeInt == 200) {
                        CertificationEvent certificationEvent=new CertificationEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(certificationEvent);
                    } else {
                        CertificationEvent certificationEvent=new CertificationEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(certificationEvent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the same record as loadApplyInfo but applies it to the view directly: ID card
     * descriptions, rejection state and opinion, then setAllView. Only a non-200 code is sent as
     * EVENT_UPDATE_FAILURE; network failures and parse errors leave the view untouched.
     */
    public void showApplyInfo(){

        String url=ServerAPI.baseUrl+"/gc_community/client/msShopApply/applyAllInfo.do";
        AsyncHttpClient client=HttpClientUtils.getClient(getContext());
        client.post(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            }
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Gson gson=new Gson();
                    applyInfo = gson.fromJson(responseString, ApplyInfoBean.class);
                    String code=applyInfo.getOther().getCode();
                    int codeInt=Integer.parseInt(code);
                    if(codeInt==200) {
                        String des1 = null;
                        String des2 = null;
                        // Expects at least two auth files; with fewer, get(1) throws, the catch
                        // prints it, and the view is not filled. Side 1 goes to des1 and any other
                        // side to des2. For example, files with sides 2 then 1 give des1 from the
                        // second file and des2 from the first, while two side-1 files leave des2
                        // null.
                        List<authFile> authFiles = applyInfo.getData().getRealAuthInfo().getAuthFiles();
                        if (authFiles.get(0).getSide() == 1) {
                            // 正面
                            des1 = authFiles.get(0).getDes();
                        } else {
                            des2 = authFiles.get(0).getDes();
                        }
                        if (authFiles.get(1).getSide() == 1) {
                            // 正面
                            des1 = authFiles.get(1).getDes();
                        } else {
                            des2 = authFiles.get(1).getDes();
                        }
                        view.setAuthFilesDes(des1, des2);

                        // Status 2 flags the part for resubmission in needSubmit and passes its
                        // opinion to the view. When both parts have status 2, setOpinion runs
                        // twice and the real-name opinion is the last one given.
                        if(applyInfo.getData().getShopInfo().getStatus()==2){
                            needSubmit[0]=true;
                            view.unShopInfo();
                            view.setOpinion(applyInfo.getData().getShopInfo().getOpinion());
                        }
                        if(applyInfo.getData().getRealAuthInfo().getStatus()==2){
                            needSubmit[1]=true;
                            view.unRealAuthInfo();
                            view.setOpinion(applyInfo.getData().getRealAuthInfo().getOpinion());
                        }
                        view.setAllView();
                    }else {
                        CertificationEvent certificationEvent=new CertificationEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(certificationEvent);
                    }

                }catch(Exception e){e.printStackTrace();}

            }
        });

    }




    // 资质提交
    public void submitApply() {
        // && binds tighter than ||. The call proceeds if the shop info needs no resubmission, or
        // if shop name, name and ID number are all non-null. Otherwise it returns without showing
        // the progress HUD or sending anything.
        if (!needSubmit[0] || view.getShopName() != null && view.getName() != null && view.getIdCard() != null){
        // The HUD stays up until commitApply finishes or a request in this round fails. Each
        // onFailure below only dismisses it and leaves its slot unset, so that round does not
        // reach commitApply.
        view.showSvProgressHUD();
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        // 所有提交结束后再提审
        if (needSubmit[0]) {
            // 提交店铺信息
            RequestParams shopNameParams=new RequestParams();
            shopNameParams.put("name",view.getShopName());
            // The three text requests and the icon upload run concurrently. Their completion order
            // does not matter, because each reply only sets its own slot before calling
            // checkSubmitComplete.
            client.post(ServerAPI.modShopName,shopNameParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    view.dismissSvProgressHUD();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String responseString) {
                    submitted[0] = true;
                    checkSubmitComplete();
                }


            });


            //提交个人真名
            RequestParams realNameParams=new RequestParams();
            realNameParams.put("realName",view.getName());
            client.post(ServerAPI.modRealAuthName,realNameParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    view.dismissSvProgressHUD();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String responseString) {
                    submitted[1] = true;
                    checkSubmitComplete();
                }


            });
            //提交个人身份证号
            RequestParams idNoParams=new RequestParams();
            idNoParams.put("idNO",view.getIdCard());
            client.post( ServerAPI.modRealAuthIdNo,  idNoParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    view.dismissSvProgressHUD();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String responseString) {
                    submitted[2] = true;
                    checkSubmitComplete();
                }


            });

            //提交店铺头像图片
            String iconPath=view.getHeadPath();
            if(iconPath!=null){
            try {
                // Set to 0 before posting, so a check triggered by another reply in the meantime
                // waits for this upload.
                uploadStates[0] = 0;
                File file=new File(iconPath);
                RequestParams params = new RequestParams();
                params.put("file", file);
                client.post(ServerAPI.baseUrl+"/gc_community/client/msShopApply/upShopIcon.do" , params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        view.dismissSvProgressHUD();
                    }
                    @Override
                    public void onSuccess(int i, Header[] headers, String responseString) {
                        uploadStates[0] = 1;
                        checkSubmitComplete();
                    }
                });
            }catch (Exception ex){
                view.dismissSvProgressHUD();
            }
          }

        }
        if (needSubmit[1]) {
            try {
                // 身份证-正面
                String zhengmianPath=view.getZhengmianPath();
                if(zhengmianPath!=null) {
                    uploadStates[1] = 0;
                    File zhengmianFile = new File(zhengmianPath);
                    RequestParams zmParams = new RequestParams();
                    // Side 1 is the front image and side 2 the back, the same side codes
                    // showApplyInfo reads from authFiles.
                    zmParams.put("side", 1);
                    zmParams.put("file", zhengmianFile);
                    client.post(ServerAPI.modCf2, zmParams, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            view.dismissSvProgressHUD();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            uploadStates[1] = 1;
                            checkSubmitComplete();
                        }
                    });
                }

                 //身份证-反面
                String fanmianPath=view.getFanmianPath();
                if (fanmianPath != null) {
                    uploadStates[2] = 0;
                    File fanmianFile = new File(fanmianPath);
                    RequestParams fmParams = new RequestParams();
                    fmParams.put("side", 2);
                    fmParams.put("file", fanmianFile);
                    client.post(ServerAPI.modCf2, fmParams, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                            view.dismissSvProgressHUD();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String responseString) {
                            uploadStates[2] = 1;
                            checkSubmitComplete();
                        }
                    });
                }

            }catch (Exception e){
                view.dismissSvProgressHUD();
            }
        }
        // This final check commits at once when nothing is pending, for example needSubmit all
        // false and every upload state -1. With requests in flight it does nothing, and the last
        // successful reply makes the call instead. The flags are not reset here, so values from an
        // earlier call carry over.
        checkSubmitComplete();
    }
}

    // 检查所有调用是否结束
    private void checkSubmitComplete() {
        // Called after each successful request and once after all requests are started. The text slots count only while the shop info is
        // being resubmitted, the upload slots block only while at 0, and the auth flags count only
        // when needSubmit[2] is set.
        boolean isComplete=true;
        if(needSubmit[0]){
            for(int i=0;i<3;i++) {
                if (!submitted[i]) isComplete = false;
            }
        }
        for(int i=0;i<3;i++){
            if(uploadStates[i]==0) isComplete=false;
        }
        if(needSubmit[2]){
            for(int i=0;i<4;i++){
                if(!authFlags[i]) isComplete=false;
            }
        }
        // Example: with needSubmit {true,false,false}, submitted {true,true,false} and
        // uploadStates {1,-1,-1}, the unset ID number slot keeps this false. Once that reply sets
        // submitted[2], the next check commits.
        if(isComplete) commitApply();
    }

    // 提交申请
    private void commitApply() {
        // Posts reApply with no parameters to ask for a new review. On success it shows a toast,
        // refreshes the view through updateView and hides the HUD; a failure only hides the HUD.
        AsyncHttpClient client=HttpClientUtils.getClient(getContext());
        client.post( ServerAPI.reApply,   new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                view.dismissSvProgressHUD();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                view.showShortToast("全部提交完毕");
                view.updateView();
                view.dismissSvProgressHUD();
            }
        });
    }




}
