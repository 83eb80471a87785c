// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (outside payment service, not served).
// There is no Alipay here: pay() answers "cancelled" (resultStatus 6001) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";
    private static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the resultStatus the next pay() answers ("9000" paid, "8000" pending, null = cancelled). */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? "6001" : status;
    }

    /** Test hook: the order string the last pay() got. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    // Blocking call (run off the main thread); answers in the SDK's "key={value};..." form
    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        String memo;
        String result = "";
        if ("9000".equals(status)) {
            memo = "支付成功";
            result = orderInfo + "&success=\"true\"";
        } else if ("6001".equals(status)) {
            memo = "用户中途取消";
        } else if ("8000".equals(status)) {
            memo = "正在处理中";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
