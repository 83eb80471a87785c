// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (outside payment service, not served).
// There is no Alipay here: pay() answers "cancelled" (resultStatus 6001) unless a test sets another status; set to
// paid (9000), it first reports the payment to the order's notify_url, as Alipay does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            notifyPaid(orderInfo);
        } else if ("6001".equals(status)) {
            memo = "用户中途取消";
        } else if ("8000".equals(status)) {
            memo = "正在处理中";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /** Posts Alipay's notice of payment (out_trade_no, total_fee, trade_status) to the order's notify_url. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        try {
            String notice = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(order.get("total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(notice.getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
