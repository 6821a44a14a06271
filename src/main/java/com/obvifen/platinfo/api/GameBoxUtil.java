/*
 * Fills a map with the pay request fields and passes it, together with the handler, to the pay
 * plugin's static startPay. The CPID and APP_ID values come from QdPlatInfo, and the other fields
 * come from the caller's arguments.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;

import com.android.huawei.pay.plugin.HuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.obvifen.commonsdk.QdPlatInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the channel's pay request and hands it to the channel's pay; its answer reaches the
 * handler.
 */
public class GameBoxUtil {

	public static void startPay(Activity activity, String price, String productName, String productDesc,
			String requestId, IPayHandler handler) {
		Map<String, String> request = new HashMap<String, String>();
		request.put("userID", QdPlatInfo.getInstance().getPlatInfoValue("CPID"));
		request.put("applicationID", QdPlatInfo.getInstance().getPlatInfoValue("APP_ID"));
		// price is stored under amount exactly as given, with no formatting.
		request.put("amount", price);
		request.put("productName", productName);
		request.put("productDesc", productDesc);
		request.put("requestId", requestId);
		HuaweiPay.startPay(activity, request, handler);
	}
}
