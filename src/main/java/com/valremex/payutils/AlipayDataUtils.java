/*
 * Builds and runs an Alipay payment from a server response whose payment fields sit under its data
 * object, with no callback to the caller. pay2 keeps that data object in orderInfo, builds the
 * quoted parameter string from it, signs the string with the privateKey it holds and appends the
 * sign and sign type. A worker thread checks that the Alipay app is installed and calls
 * PayTask.pay. The Handler turns the returned status into a toast, which is the only report of the
 * outcome.
 */
package com.valremex.payutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AlipayDataUtils {
	// 支付结果
	private static final int MSG_PAY_RESULT = 1;
	// 未安装支付宝
	private static final int MSG_NOT_INSTALLED = 2;

	/**
	 * Used for the package check and toasts, and cast to Activity to build PayTask.
	 */
	private Context context;

	public AlipayDataUtils(Context context) {
		this.context = context;
	}

	/**
	 * Hard-coded seller_id placed in every order; all other order values come from the data
	 * object.
	 */
	public static final String SELLER_ACCOUNT = "seller@shop.example";

	/**
	 * Holds only the data object, not the whole response.
	 */
	public JSONObject orderInfo;

	public void pay2(String orderInfo) {
		String orderParam = null;
		String sign = null;
		try {
			// 支付数据位于返回结果的 data 字段中
			JSONObject data = new JSONObject(orderInfo).getJSONObject("data");
			// Every key read later, privateKey included, must sit inside data, e.g.
			// {"data":{"body":...,"subject":...,"total_fee":...,"privateKey":...}}; keys at the
			// top level are not seen.
			this.orderInfo = data;

			orderParam = buildOrderParam(data.getString("body"),
					data.getString("subject"),
					data.getString("total_fee"));
			sign = sign(orderParam);
			// URL-encoding keeps reserved characters in the signature intact inside the parameter
			// string.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above threw, such as a missing data object, orderParam or sign is
		// concatenated as the text "null" and payment is still attempted.
		final String payInfo = orderParam + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// 先查看是否已安装支付宝
					Message msg = new Message();
					// Runs off the main thread; exceptions are only printed, so a failure here
					// produces no toast.
					boolean isAlipayInstalled = isAppInstalled(context,
							"com.eg.android.AlipayGphone");
					if (!isAlipayInstalled) {
						msg.what = MSG_NOT_INSTALLED;
						handler.sendMessage(msg);
					} else {
						// 构造PayTask 对象
						PayTask alipay = new PayTask((Activity) context);
						// 调用支付宝支付接口
						String result = alipay.pay(payInfo, true);
						// The raw result string goes through msg.obj to the Handler, which parses
						// it.
						msg.what = MSG_PAY_RESULT;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new Thread(payRunnable).start();
	}

	/**
	 * 构造支付订单参数列表
	 * 
	 */
	private String buildOrderParam(String body, String subject, String price)
			throws JSONException {
		// A missing key throws JSONException and stops the build in pay2. The local orderInfo
		// String below shadows the field, so these four reads must stay before it.
		String partner = orderInfo.getString("partner");// 商户PID
		String notify_url = orderInfo.getString("notify_url");
		String out_trade_no = orderInfo.getString("out_trade_no");// 商户网站订单系统中唯一订单号
		String return_url = orderInfo.getString("return_url");
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER_ACCOUNT + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后，支付页面跳转的web页面
		orderInfo += "&return_url=\"" + return_url + "\"";
		// Quoted but unescaped values, e.g. total_fee 0.01 becomes &total_fee="0.01".
		return orderInfo;

	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 * @throws JSONException
	 */
	private String sign(String content) throws JSONException {
		// Read from the data object stored by pay2.
		String privateKey = orderInfo.getString("privateKey"); // 私钥
		return RsaSigner.sign(content, privateKey);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Appended after sign, outside the signed content.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 判断应用是否已安装
	 */
	private static boolean isAppInstalled(Context mContext, String packagename) {
		// NameNotFoundException leaves packageInfo null, which reports the app as not installed.
		PackageInfo packageInfo = null;

		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Bound to the Looper of the constructing thread, so build this object on the main thread for
	 * the toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT:
				PayResult payResult = new PayResult((String) msg.obj);
				// 解析支付宝返回的支付结果
				payResult.parse();
				String resultStatus = payResult.getResultStatus();
				Log.e("resultStatus", resultStatus);
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			case MSG_NOT_INSTALLED:
				Toast.makeText(context, "未安装支付宝应用", Toast.LENGTH_SHORT).show();
				break;
			}
		};

	};
}
