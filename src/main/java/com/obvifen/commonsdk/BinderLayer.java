/*
 * Connects a game to a platform SDK object and sends the platform's callbacks back to the game's
 * own callback. doCallFunc dispatches each action type to platformSdk and the plugin manager; for
 * every action except init it then queues a report to the performance URL on a QdLooper. Login
 * success goes through the proxy callback, which may first validate the user against the common
 * server on a worker thread (getUid) and forward a trimmed bundle only afterwards; payment may
 * first fetch an order number on a worker thread (getCommonPayNo). The constructor reads the
 * server URLs, starts a background config fetch and starts the looper. Action_Qd_Init (or
 * createPlatform) must run before other actions, because they all dereference platformSdk.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.QdDeviceInfo;
import com.obvifen.platinfo.api.ComSDKPlatform;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BinderLayer implements IBinderCall{
	private static String TAG = BinderLayer.class.getName();
	/**
	 * Must be an Activity: makeToast posts through its runOnUiThread, and the worker threads cast
	 * their context to Activity to post results.
	 */
	public Activity mContext;
	/**
	 * Stays null until Action_Qd_Init or createPlatform sets it; every other action dereferences
	 * it, and so do getUid and the non-plugin pay path.
	 */
	private ComSDKAbstract	platformSdk	= null;
	/**
	 * Read from QdConfig in initAll; if it is null or blank, getUid stops with toast code 106 and
	 * the login is reported as failed.
	 */
	private String comServerLoginValidateUrl = null; 
	/**
	 * Read from QdConfig in initAll; if it is null or blank, getCommonPayNo stops with toast code
	 * 604 and the payment is reported as failed.
	 */
	private String comServerGetPayNoUrl = null;
	/**
	 * Holds the "data" object from the latest validation response that had one.
	 */
	private JSONObject comServerJsonDataParams = null;
	/**
	 * Created and started at the end of initAll; doCallFunc and DoComStatis append network-report
	 * runnables to it, so both need the constructor to have finished.
	 */
	private QdLooper looperQuene = null;
	
	/**
	 * The game's callback; events reach the game only when the proxy below forwards them here.
	 */
	public ICommonCallback destCallback;
	
	
	/**
	 * Proxy handed to platformSdk for its results. For Do_Common_Login_Success it adds channel and
	 * version fields to the incoming bundle, so that bundle must not be null. If forced validation
	 * is on, or the uid is missing or blank, it hands off to getUid and forwards later from that
	 * Runnable. Otherwise it falls through the default case and forwards the enriched bundle at
	 * once. Every other callType is forwarded unchanged, including the Do_Login_Fail and
	 * Do_Pay_Fail that the worker threads send with a null bundle.
	 */
	public ICommonCallback callback = new ICommonCallback() {
		
		@Override
		public void commonCallFunc(int callType,int callTag, String jsonString, Bundle bundle) {
			switch (callType) {
			case ICommonCallback.Do_Common_Login_Success:
				QdLogger.d(TAG, "BinderLayer proxycallback func Do_Common_Login_Success ");
				
				String ditchName	= QdPlatInfo.getInstance().getDitchName();
				String ditchId		= QdPlatInfo.getInstance().getDitchId();
				String commonGameID	= ComSDKAbstract.AppId;
				String commonSdkVersion	= CommonSdkFactory.getCommonSdkVersion();
				String sdk 			= QdPlatInfo.getInstance().getSdkProviderName();
				String sdkVersion 	= QdPlatInfo.getInstance().getSdkVersion();
				
				String strings ="";
				strings +="ditchName:" + ditchName + "\n";
				strings +="ditchId:" + ditchId+ "\n";
				strings +="commonGameID:" + commonGameID+ "\n";
				strings +="commonSdkVersion:" + commonSdkVersion+ "\n";
				strings +="sdk:" + sdk+ "\n";
				strings +="sdkVersion:" + sdkVersion+ "\n";
				QdLogger.i(TAG, strings);
				
				bundle.putString("ditchName",ditchName);
				bundle.putString("ditchId", ditchId);
				bundle.putString("commonGameID",commonGameID);
				bundle.putString("commonSdkVersion", commonSdkVersion);
				bundle.putString("sdk", sdk);
				bundle.putString("sdkVersion", sdkVersion);
				

				// Short-circuit order matters: the null test must come before trim(), or a missing
				// uid would throw instead of triggering server validation.
				if(QdPlatInfo.getInstance().getForceValidateUserInfo()
						||
						(bundle.getString("uid") == null) 
				                ||(bundle.getString("uid").trim().length() == 0)){
					QdLogger.d(TAG, "does not have uid , get uid from the CommonServer ");
					getUid(mContext,bundle,new Runnable() {
						
						@Override
						public void run() {
							// Runs on the UI thread only after getUid has merged the server's uid,
							// comsdk_token, comsdk_time and sdk_uid into the same bundle object.
							Bundle loginResultBundle = new Bundle();
							
							StringBuilder sb = new StringBuilder();
							Set<String> keySet = bundle.keySet(); 
							for(String key:keySet)
							{
								Object value = bundle.get(key);
								// The token value is masked as *** in the log line; every other
								// value is logged through toString().
								sb.append(key+":"+(key.equals("comsdk_token")?"***":value.toString())+"\n");
								
								// only the uid and session fields are handed on to the game
								if(key.equals("uid")||key.equals("comsdk_token")||key.equals("comsdk_time")||key.equals("sdk_uid")){
									// With forced SDK uid, the roles of the two ids swap. Example:
									// bundle uid=u1 and sdk_uid=s9 reach the game as comsdk_uid=u1
									// and uid=s9. Without the flag, both keep their names.
									if(QdPlatInfo.getInstance().getForceSDKUID()){
										if(key.equals("uid")){
											loginResultBundle.putString("comsdk_uid", value.toString());
										}else if(key.equals("sdk_uid")){
											loginResultBundle.putString("uid", value.toString());
										}else{
											loginResultBundle.putString(key, value.toString());
										}
									}else{
										loginResultBundle.putString(key, value.toString());
									}
								}
							}
							
							QdLogger.i(TAG, "Do_Common_Login_Success final bundle is :\n" +
									sb.toString());
							
							// callType, callTag and jsonString are the values captured from the
							// original login-success call; only the bundle is replaced.
							destCallback.commonCallFunc(callType, callTag, jsonString, loginResultBundle);
						}
					});
					// Returning here stops the direct forward at the end of the method, so the
					// game never sees this login before validation finishes.
					return;
				}else{
					// No break here, so control falls into the default case and the enriched
					// bundle is forwarded directly.
					QdLogger.d(TAG, "Have uid , request comserver async ");
				}
				
				
			default:
				break;
			}
			
			// Reached by every call except the validation path, which returned early and forwards
			// from its own Runnable.
			destCallback.commonCallFunc(callType, callTag, jsonString, bundle);
		}
	};
	
	public ICommonCallback getDestCallback() {
		return destCallback;
	}
		
	/**
	 * This is the callback that platform code and the payment path must report to; getDestCallback
	 * returns the game's callback, which bypasses the login handling.
	 */
	public ICommonCallback getProxyCallback() {
		return callback;
	}
	
	/**
	 * Starts a new thread that POSTs the login bundle to comServerLoginValidateUrl and writes the
	 * returned fields back into that same bundle. On success it stores the values in QdConfig and
	 * ComSDKAbstract.UID, then runs the callback parameter on the UI thread. If any of uid,
	 * comsdk_time, comsdk_token or sdk_uid ends up blank, it instead sends Do_Login_Fail through
	 * the proxy. Inside this method the name callback refers to the Runnable parameter, not the
	 * field.
	 */
	private void getUid(final Context context,final Bundle bundle,final Runnable callback){
		Thread getUid = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String uid = "";
				String commonToken = "";
				String commonTime = "";
				String sdkUid = "";

				
				// A missing channel id is only logged; the request is still sent.
				String ditchId = QdPlatInfo.getInstance().getDitchId();
				if(ditchId==null||ditchId.trim().length() == 0)
				{
					QdLogger.e(TAG, "Get CommonSdk DitchId Failed");
				}
				
				// The do/while(true) acts as a one-pass block. Each exit inside it is a break (or
				// a return on JSON build failure), so the checks after the loop always decide
				// between success and failure.
				do {
					
					if((comServerLoginValidateUrl==null)||(comServerLoginValidateUrl.trim().length() == 0))
					{
						makeToast("ComSdk用户校验失败，没有配置url，cCode106");
						QdLogger.e(TAG, "lost comServerLoginValidateUrl , can not validate the user!");
						break;
					}
					
					QdLogger.d(TAG, "Send bundle to Server , URL = "+comServerLoginValidateUrl);
					
					// The request JSON has the form {"ditchSdkData":{every bundle key},
					// "qdCommonSdkInfo":{}, "qdDeviceInfo":{}, "qdpackageInfo":{}}.
					JSONObject jObject = new JSONObject();
					JSONObject jObjectDitchSdkData  = new JSONObject();
					Set<String> keySet = bundle.keySet();
					
					try {
						for(String key:keySet){
							Object value = bundle.get(key);
							jObjectDitchSdkData.put(key, value);
						}
						jObject.put("ditchSdkData", jObjectDitchSdkData);
					} catch (JSONException e) {
						QdLogger.e(TAG, "get uid parse bundle fail:\n" + e.getMessage());
						e.printStackTrace();
						return;
					}
					
					Map<String,String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
					Map<String,String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
					Map<String,String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
					
					try {
						jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
						jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
						jObject.put("qdpackageInfo", new JSONObject(packageInfo));

					} catch (JSONException e) {
						QdLogger.e(TAG, "get uid make jsonObject exception");
						e.printStackTrace();
						return;
					}
					
					BufferedReader reader = null;
					HttpURLConnection httpCon = null;
					String returnLine = "";
					JSONObject responseObj = null;
					try {
						URL my_url = new URL(comServerLoginValidateUrl);
						
						// The body is a single form field, data=<URL-encoded JSON>, so the server
						// reads the JSON from the "data" parameter.
						String finalPost = "data="+URLEncoder.encode(jObject.toString(),"utf-8");
						QdLogger.i(TAG, 
								String.format("Send to ComServer URL:%s \nString:\n%s", comServerLoginValidateUrl,finalPost));
						// Content-Length uses the UTF-8 byte count, not the character count. A
						// character that needs three bytes in UTF-8 adds 3.
						byte[] content = finalPost.getBytes("utf-8");
						httpCon = (HttpURLConnection) my_url.openConnection();
						httpCon.setDoOutput(true);
						httpCon.setDoInput(true);
						httpCon.setConnectTimeout(25*1000);
						httpCon.setRequestMethod("POST");
						httpCon.setUseCaches(false);
						httpCon.setInstanceFollowRedirects(true);
						httpCon.setRequestProperty("Connection", "keep-alive");
						httpCon.setRequestProperty("Content-Length", String.valueOf(content.length));
						httpCon.connect();
						
						DataOutputStream outputStream = new DataOutputStream(
								httpCon.getOutputStream());
						outputStream.write(content, 0, content.length);
						outputStream.flush();
						outputStream.close();

						reader = new BufferedReader(new InputStreamReader(
								httpCon.getInputStream(), "utf-8"));
						
						String lines;
						// readLine drops line breaks, so a response split over several lines is
						// joined without separators before parsing.
						while ((lines = reader.readLine()) != null) {
							returnLine += lines;
						}
						reader.close();
						httpCon.disconnect();
						
						QdLogger.i(TAG, "Get Server response: \n"+returnLine);
						responseObj = new JSONObject(returnLine);
						
						// org.json's get throws JSONException for a missing key, which lands in
						// the catch with toast code 104. The code is compared as a string, so
						// numeric 0 and "0" both count as success; code 2, for example, gives
						// toast 102 with sCode 2.
						if((responseObj==null)||responseObj.get("code")==null){
							makeToast("ComSdk用户校验失败,cCode 101");
							QdLogger.e(TAG, "Validate fail!");
							break;
						}else{
							if(!responseObj.get("code").toString().equals("0")){
								String err = null;
								try {
									err = responseObj.getString("msg");
								} catch (JSONException e) {
									QdLogger.e(TAG, "Validate fail With No Message!");
									e.printStackTrace();
								}
								
								if(err==null)
									err = "";
								QdLogger.e(TAG, "Valida fail! Reason is :\n"+err);
								makeToast("ComSdk用户校验失败，cCode 102 , sCode "+responseObj.get("code").toString()+",msg:"+err);
								break;
							}
						}
						
						// A missing top-level uid only shows toast code 103; parsing continues,
						// and the final check after the loop reports the failure.
						try {
							uid = responseObj.get("uid").toString();
							if((uid!=null)&&(uid.trim().length() != 0))
								bundle.putString("uid",uid);
						} catch (JSONException e) {
							QdLogger.e(TAG, "Valida fail! No UID!");
							makeToast("Comsdk获取uid失败，cCode 103");
						}
				
						// Only the "data" key, matched case-insensitively, is processed; "code"
						// and "msg" are skipped and any other key is ignored.
						Iterator<String> keys = responseObj.keys();
						while(keys.hasNext()) {   
							String key = keys.next();   
							if(key.toLowerCase().equals("code"))
								continue;
							if(key.toLowerCase().equals("msg"))
								continue;							
							if(key.toLowerCase().equals("data")){
								JSONObject dataObj = responseObj.getJSONObject(key);
								comServerJsonDataParams = dataObj;
								if(dataObj==null){
									QdLogger.e(TAG, "Lost data field");
									makeToast("ComSdkj获取data失败，cCode 108");
									continue;
								}
								
								// Each of the three fields is read separately. A missing one shows
								// only its own toast (109, 110 or 111) and leaves its variable
								// empty, which then fails the final check.
								try {
									commonToken = dataObj.get("comsdk_token").toString().trim();
									bundle.putString("comsdk_token", commonToken);
								} catch (JSONException e) {
									QdLogger.e(TAG, "Lost Commonsdk Token ");
									makeToast("ComSdk获取Token失败，cCode 109");
								}
								
								try {
									commonTime = dataObj.get("comsdk_time").toString().trim();
									bundle.putString("comsdk_time", commonTime);
								} catch (JSONException e) {
									QdLogger.e(TAG, "Lost Commonsdk Time ");
									makeToast("ComSdk获取Time失败，cCode 110");
								}
								
								try {
									sdkUid = dataObj.get("sdk_uid").toString().trim();
									bundle.putString("sdk_uid", sdkUid);
								} catch (JSONException e) {
									QdLogger.e(TAG, "Lost ditch SDK uid ");
									makeToast("ComSdk获取sdk_uid失败，cCode 111");
								}
								
							}
						}
						
						// The whole response goes to the platform SDK once parsing reaches this
						// point, whether or not all four values were found.
						platformSdk.doOnGetUid(responseObj);
						break;
								
					} catch (JSONException e) {
						QdLogger.e(TAG, "Exception, json encode or decode error! String is :\n "+returnLine);
						makeToast("ComSdkjson解析异常，cCode 104");
						e.printStackTrace();
						break;
					} catch (IOException e) {
						QdLogger.e(TAG, "Exception,IO Excetion in network!");
						makeToast("ComSdk网络异常，cCode 105");
						e.printStackTrace();
						break;
					} catch(Exception e){
						QdLogger.e(TAG, 
								"Exception, can not validate the user! url is :"+comServerLoginValidateUrl);
						makeToast("ComSdk用户校验异常，cCode 107");
						e.printStackTrace();
						break;
					} finally {
						if(httpCon!=null)
							httpCon.disconnect();
					}
				} while (true);
				
				// All four values must be non-blank. The nested checks log only the first missing
				// one, in the order uid, time, token, sdk_uid.
				if((uid!=null)&&(uid.trim().length() != 0)) {
					if((commonTime!=null)&&(commonTime.trim().length() != 0)) {
						if((commonToken!=null)&&(commonToken.trim().length() != 0)) {
							if((sdkUid!=null)&&(sdkUid.trim().length() != 0)) {
								QdLogger.i(TAG, 
										String.format("ComServer Validate Success, uid is %s , commonTime is %s , sdkUid is %s",
												uid,commonTime,sdkUid));
								// The values are kept in QdConfig and in the static
								// ComSDKAbstract.UID, so they remain available after this login.
								QdConfig.set(QdConfig.Qd_ComSdk_UID, uid);
								ComSDKAbstract.UID = uid;
								QdConfig.set(QdConfig.Qd_ComSdk_Time, commonTime);
								QdConfig.set(QdConfig.Qd_ComSdk_Token, commonToken);
								QdConfig.set(QdConfig.Qd_Sdk_UID, sdkUid);
								((Activity) context).runOnUiThread(callback);
								return;
							}else{
								QdLogger.e(TAG, "Lost sdk_uid or sdk_uid is empty");
							}
						}else {
							QdLogger.e(TAG, "Lost comsdk_token or comsdk_token is empty");
						}
					}else {
						QdLogger.e(TAG, "Lost comsdk_time or comsdk_time is empty");
					}
				}else {
					QdLogger.e(TAG, "Lost uid or uid is empty");
				}
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						// BinderLayer.this is needed because callback here would name the Runnable
						// parameter; the proxy then forwards this failure to the game through its
						// default case.
						BinderLayer.this.callback.commonCallFunc(ICommonCallback.Do_Login_Fail, 0, "", null);
					}
				});
			}
		});
		getUid.start();
	}
	

	/**
	 * Same request pattern as getUid, but for an order number. The params map is copied into
	 * "cpData", and on success it is extended in place with comsdkOrder and comsdkPayExt1 to
	 * comsdkPayExt3 before the callback parameter runs on the UI thread. Only a non-blank
	 * comsdk_payNo is required; the ext fields may stay empty strings. On failure Do_Pay_Fail goes
	 * through the proxy.
	 */
	private void getCommonPayNo(final Context context,final Map<String, Object> params,final Runnable callback){
		Thread getCommonPayNo = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String commonPayNo = "";
				String commonExt1 = "";
				String commonExt2 = "";
				String commonExt3 = "";
				do {

					if((comServerGetPayNoUrl==null)||(comServerGetPayNoUrl.trim().length() == 0))
					{
						makeToast("ComSdk获取PayNo失败，没有配置url，cCode604");
						QdLogger.e(TAG, "lost comServerLoginValidateUrl , can not validate the user!");
						break;
					}
					
					QdLogger.d(TAG, "Send bundle to Server , URL = "+comServerGetPayNoUrl);
					
					// The request JSON has the form {"cpData":{params}, "qdCommonSdkInfo":{},
					// "qdDeviceInfo":{}, "qdpackageInfo":{}}.
					JSONObject userParams = new JSONObject();
					Set<String> keySet = params.keySet();
					for(String key:keySet){
						Object value = params.get(key);
						try {
							userParams.put(key, value);
						} catch (JSONException e) {
							QdLogger.e(TAG, "getCommonOrder make jsonObject exception1");
							e.printStackTrace();
							return;
						}
					}
					JSONObject jObject = new JSONObject();
					Map<String,String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
					Map<String,String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
					Map<String,String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
					try {
						jObject.put("cpData", userParams);
						jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
						jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
						jObject.put("qdpackageInfo", new JSONObject(packageInfo));
					} catch (JSONException e) {
						QdLogger.e(TAG, "getCommonOrder make jsonObject exception2");
						e.printStackTrace();
						return;
					}
					
					BufferedReader reader = null;
					HttpURLConnection httpCon = null;
					String returnLine = "";
					JSONObject responseObj = null;
					try {
						URL my_url = new URL(comServerGetPayNoUrl);
						
						String finalPost = "data="+URLEncoder.encode(jObject.toString(),"utf-8");
						QdLogger.i(TAG, 
								String.format("Send to ComServer URL:%s \nString:\n%s", comServerGetPayNoUrl,finalPost));
						byte[] content = finalPost.getBytes("utf-8");
						httpCon = (HttpURLConnection) my_url.openConnection();
						httpCon.setDoOutput(true);
						httpCon.setDoInput(true);
						httpCon.setConnectTimeout(25*1000);
						httpCon.setRequestMethod("POST");
						httpCon.setUseCaches(false);
						httpCon.setInstanceFollowRedirects(true);
						httpCon.setRequestProperty("Connection", "keep-alive");
						httpCon.setRequestProperty("Content-Length", String.valueOf(content.length));
						httpCon.connect();
						
						DataOutputStream outputStream = new DataOutputStream(
								httpCon.getOutputStream());
						outputStream.write(content, 0, content.length);
						outputStream.flush();
						outputStream.close();

						reader = new BufferedReader(new InputStreamReader(
								httpCon.getInputStream(), "utf-8"));
						
						String lines;
						while ((lines = reader.readLine()) != null) {
							returnLine += lines;
						}
						reader.close();
						httpCon.disconnect();
						
						QdLogger.i(TAG, "Get Server response: \n"+returnLine);
						responseObj = new JSONObject(returnLine);
						
						try {
							// A missing "code" throws inside this inner try and gives toast 601; a
							// code other than "0" gives toast 602 with the server's msg.
							if((responseObj==null)||responseObj.get("code")==null||!responseObj.get("code").toString().equals("0")){
								String err = null;
								try {
									err = responseObj.getString("msg");
								} catch (JSONException e) {
									QdLogger.e(TAG, "get comsdk_payNo failed with no msg");
									e.printStackTrace();
								}

								if(err==null)
									err = "";
								QdLogger.e(TAG, "get comsdk_payNo failed ! Reason is :\n"+err);
								makeToast("ComSdk获取订单失败，cCode 602 , sCode"+responseObj.get("code").toString()+",msg:"+err);
								break;
							}
						} catch (JSONException e) {
							QdLogger.e(TAG, "get comsdk_payNo fail!");
							makeToast("ComSdk获取订单失败,cCode 601");
							e.printStackTrace();
							break;
						}
						
						try {
							// responseObj is replaced by its "data" object, so the reads below
							// look inside it, not at the top level.
							responseObj = responseObj.getJSONObject("data");
						} catch (JSONException e) {
							makeToast("ComSdk无Data数据cCode 602");
							e.printStackTrace();
							break;
						}
						
						// A missing comsdk_payNo shows toast 603 but the ext fields are still
						// read; the blank payNo check after the loop then reports failure.
						try {
							commonPayNo = responseObj.get("comsdk_payNo").toString();
						} catch (JSONException e) {
							QdLogger.e(TAG, "Get comsdk_payNo fail! No comsdk_payNo!");
							makeToast("Comsdk获取comsdk_payNo失败，cCode 603");
							e.printStackTrace();
						}
						
						try {
							commonExt1 = responseObj.get("comsdk_ext1").toString();
						} catch (JSONException e) {
							QdLogger.e(TAG, "Get comsdk_ext1 fail! No comsdk_ext1!");
							makeToast("Comsdk获取comsdk_ext1失败，cCode 605");
							e.printStackTrace();
						}
						
						
						try {
							commonExt2 = responseObj.get("comsdk_ext2").toString();
						} catch (JSONException e) {
							QdLogger.e(TAG, "Get comsdk_ext2 fail! No comsdk_ext2!");
							makeToast("Comsdk获取comsdk_ext2失败，cCode 606");
							e.printStackTrace();
						}
						
						try {
							commonExt3 = responseObj.get("comsdk_ext3").toString();
						} catch (JSONException e) {
							QdLogger.e(TAG, "Get comsdk_ext3 fail! No comsdk_ext3!");
							makeToast("Comsdk获取comsdk_ext3失败，cCode 607");
							e.printStackTrace();
						}
						break;
								
					} catch (JSONException e) {
						QdLogger.e(TAG, "Exception, json encode or decode error!");
						makeToast("ComSdkjson解析异常，cCode 104");
						e.printStackTrace();
						break;
					} catch (IOException e) {
						QdLogger.e(TAG, "Exception,IO Excetion in network!");
						makeToast("ComSdk网络异常，cCode 105");
						e.printStackTrace();
						break;
					} catch(Exception e){
						QdLogger.e(TAG, 
								"Exception, can not validate the user! url is :"+comServerGetPayNoUrl);
						makeToast("ComSdk用户校验异常，cCode 107");
						e.printStackTrace();
						break;
					} finally {
						if(httpCon!=null)
							httpCon.disconnect();
					}
				} while (true);
				
				
				// Example: payNo "P1" with ext1 "a" sets params comsdkOrder=P1 and
				// comsdkPayExt1=a, and missing ext2 and ext3 become "". The caller's map must
				// therefore accept put.
				if((commonPayNo!=null)&&(commonPayNo.trim().length() != 0)) {
					QdLogger.i(TAG, "get comsdk_payNo Success, payNo is "+commonPayNo);
					params.put("comsdkOrder", commonPayNo);
					params.put("comsdkPayExt1", commonExt1);
					params.put("comsdkPayExt2", commonExt2);
					params.put("comsdkPayExt3", commonExt3);
					((Activity) context).runOnUiThread(callback);
				}else {
					QdLogger.e(TAG, "get comsdk_payNo failed , cancel call open pay");
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							BinderLayer.this.callback.commonCallFunc(ICommonCallback.Do_Pay_Fail, 0, "", null);
						}
					});
				}
			}
		});
		getCommonPayNo.start();
	}
	
	/**
	 * The activity becomes mContext and the callback becomes destCallback before initAll runs,
	 * because initAll and the threads it starts use mContext.
	 */
	public BinderLayer(Activity context,ICommonCallback call) {
		this.mContext = context;
		this.destCallback = call;
		
		initAll(context);
	}

	/**
	 * Picks the payment route. When a common order number is forced, the choice is deferred until
	 * after getCommonPayNo succeeds on the UI thread. Plugin pay is used only when
	 * Qd_ObvifenPay_Enabled is "true" and a pay plugin exists; otherwise platformSdk pays and
	 * reports through the proxy. getServerConfig can set that flag when it finishes, so the route
	 * can differ before and after the config fetch completes.
	 */
	private void doOpenPay(final Map<String, Object> params){
		if(QdPlatInfo.getInstance().getForceUseCommonPayNo()){
			getCommonPayNo(mContext, params, new Runnable() {
				
				@Override
				public void run() {
					// The flag is read when the order arrives, not when the payment was requested.
					String qdPay = QdConfig.get(QdConfig.Qd_ObvifenPay_Enabled);
					if(qdPay!=null&&qdPay.equals("true")&&QdPluginsManager.getInstance().hasPayPlugin()){
						QdLogger.d(TAG, "doOpenPay qdPay");
						QdPluginsManager.getInstance().pay(params);
					}else{
						QdLogger.d(TAG, "doOpenPay normalPay");
						platformSdk.doopenPay(params, callback);
					}
				}
			});
			
		}else{
			String qdPay = QdConfig.get(QdConfig.Qd_ObvifenPay_Enabled);
			if(qdPay!=null&&qdPay.equals("true")&&QdPluginsManager.getInstance().hasPayPlugin()){
				QdLogger.d(TAG, "doOpenPay qdPay");
				QdPluginsManager.getInstance().pay(params);
			}else{
				QdLogger.d(TAG, "doOpenPay normalPay");
				platformSdk.doopenPay(params,callback);
			}
		}
	}
	
	/**
	 * Each no-argument getInstance is expected to throw NullPointerException when the singleton
	 * does not exist yet; the catch then creates it with the activity. QdPlatInfo and QdDeviceInfo
	 * must exist before getServerConfig starts, because its thread reads both.
	 */
	private void initAll(Activity context){
		try{
			QdPlatInfo.getInstance();
		}
		catch(NullPointerException e){
			QdLogger.d(TAG, "QdPlatInfo not be initialized , just init one object");
			QdPlatInfo.getInstance(context);
		}
		
		try{
			QdDeviceInfo.getInstance();
		}
		catch(NullPointerException e){
			QdLogger.d(TAG, "QdDeviceInfo not be initialized , just init one object");
			QdDeviceInfo.getInstance(context);
		}
		
		try{
			QdPluginsManager.getInstance();
		}
		catch(NullPointerException e){
			QdLogger.d(TAG, "QdPluginsManager not be initialized , just init one object");
			QdPluginsManager.getInstance(context,this);
		}
		
		
		comServerLoginValidateUrl = QdConfig.get(QdConfig.Qd_Loign_Entrance);
		comServerGetPayNoUrl =  QdConfig.get(QdConfig.Qd_PayNo_URL);
		
		String configUrl = QdConfig.get(QdConfig.Qd_Config_URL);
		// configUrl must not be null here. A URL without the prefix checked here is announced with
		// a short toast, posted to the UI thread.
		if(!configUrl.startsWith("http://config.gamevendor.example"))
		{
			mContext.runOnUiThread(new Runnable(){
				public void run(){
					Toast.makeText(context, "comsdk using "+configUrl, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		// Runs in the background; its results reach QdConfig later and do not block construction.
		getServerConfig(configUrl);
		
		looperQuene = new QdLooper();
		looperQuene.loop();
	}
	
	/**
	 * Can be called from the worker threads, because the Toast is created and shown through
	 * runOnUiThread.
	 */
	private void makeToast(final String message){
		mContext.runOnUiThread(new Runnable(){
			public void run(){
				Toast.makeText(BinderLayer.this.mContext, 
						message,
						Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Starts a thread that POSTs the SDK, device and package info to url. When code is "0" it
	 * reads log_url, logcat_url, logcatEnable and obvifenPayEnable from "data". Only non-blank
	 * URLs and flags equal to "true" are written with updateGlobalConfigValue, so for example
	 * logcatEnable "false" changes nothing. Failures are only logged; no toast is shown.
	 */
	private void getServerConfig(final String url){

		Thread getServerConfigThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String logcatUrl = "";
				String logcatEnabled = "";
				String performanceLogUrl = "";
				String qdPayEnabled = "";
					
					QdLogger.d(TAG, "Get Server Config , URL = "+url);
					
					JSONObject jObject = new JSONObject();
					
					Map<String,String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
					Map<String,String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
					Map<String,String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
					try {
						jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
						jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
						jObject.put("qdpackageInfo", new JSONObject(packageInfo));
					} catch (JSONException e) {
						QdLogger.e(TAG, "get server config make jsonObject exception");
						e.printStackTrace();
						return;
					}
					
					HttpURLConnection httpCon = null;
					try{
						BufferedReader reader = null;
						String returnLine = "";
						JSONObject responseObj = null;
						URL my_url = new URL(url);
						
						String finalPost = "data="+URLEncoder.encode(jObject.toString(),"utf-8");
						QdLogger.i(TAG, 
								"Send to ComServer String:\n"+finalPost);
						byte[] content = finalPost.getBytes("utf-8");
						httpCon = (HttpURLConnection) my_url.openConnection();
						httpCon.setDoOutput(true);
						httpCon.setDoInput(true);
						httpCon.setConnectTimeout(25*1000);
						httpCon.setRequestMethod("POST");
						httpCon.setUseCaches(false);
						httpCon.setInstanceFollowRedirects(true);
						httpCon.setRequestProperty("Connection", "keep-alive");
						httpCon.setRequestProperty("Content-Length", String.valueOf(content.length));
						httpCon.connect();
						
						DataOutputStream outputStream = new DataOutputStream(
								httpCon.getOutputStream());
						outputStream.write(content, 0, content.length);
						outputStream.flush();
						outputStream.close();

						reader = new BufferedReader(new InputStreamReader(
								httpCon.getInputStream(), "utf-8"));
						
						String lines;
						while ((lines = reader.readLine()) != null) {
							returnLine += lines;
						}
						reader.close();
						httpCon.disconnect();
						
						QdLogger.i(TAG, "Get Server response: \n"+returnLine);
						responseObj = new JSONObject(returnLine);
						
						if((responseObj==null)||responseObj.get("code")==null){
							QdLogger.e(TAG, "Get Server Config Fail!");
						}else{
							if(!responseObj.get("code").toString().equals("0")){
								String err = null;
								try {
									err = responseObj.getString("msg");
								} catch (JSONException e) {
									QdLogger.e(TAG, "Validate fail With No Message!");
									e.printStackTrace();
								}
								
								if(err==null)
									err = "";
								QdLogger.e(TAG, "Valida fail! Reason is :\n"+err);
							}else{
						
								try {
									// A missing "data" object returns from the thread at once,
									// which skips all the config updates below.
									responseObj = responseObj.getJSONObject("data");
								} catch (JSONException e) {
									e.printStackTrace();
									return;
								}
								
								try {
									performanceLogUrl = responseObj.get("log_url").toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								try {
									logcatUrl = responseObj.get("logcat_url").toString();
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								
								try {
									logcatEnabled = responseObj.get("logcatEnable").toString();
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								
								try {
									qdPayEnabled = responseObj.get("obvifenPayEnable").toString();
								} catch (JSONException e) {
									e.printStackTrace();
								} 
							}
						}
							
					}catch (IOException e) {
						QdLogger.e(TAG, "Exception,IO Excetion in network!");
						e.printStackTrace();
					}catch(Exception e){
						QdLogger.e(TAG, 
								"Exception, can not get server config! url is :"+comServerLoginValidateUrl);
						e.printStackTrace();
					}finally {
						if(httpCon!=null)
							httpCon.disconnect();
					}
				
					if((performanceLogUrl!=null)&&(performanceLogUrl.trim().length() != 0))
						QdConfig.updateGlobalConfigValue(QdConfig.Qd_Performance_Post_URL, performanceLogUrl);
					if((logcatUrl!=null)&&(logcatUrl.trim().length() != 0))
						QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Post_URL, logcatUrl);
					if((logcatEnabled!=null)&&logcatEnabled.equals("true"))
						QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Enabled, "true");
					if((qdPayEnabled!=null)&&qdPayEnabled.equals("true"))
						QdConfig.updateGlobalConfigValue(QdConfig.Qd_ObvifenPay_Enabled, "true");
			}
		});
		getServerConfigThread.start();
		
	}
	

	/**
	 * Sets platformSdk directly; a later Action_Qd_Init replaces it with a new ComSDKPlatform.
	 */
	public void createPlatform(ComSDKAbstract obj){	
		platformSdk = obj ;
	}
	
	/**
	 * Logs params, runs the action for type, then, except for init, queues a report when a
	 * performance URL is configured. ret is an output array for Get_Login_State and
	 * Get_Platform_App_Id: it needs at least two slots, and receives a type tag ("int" or "str")
	 * in ret[0] and the value in ret[1]. run is used only by Do_Sdk_Quit.
	 */
	@Override
	public void doCallFunc(int type, String[] ret, final Map<String, Object> params, Runnable run) {
		String callFuncType = "unknownType";
		if(params!=null){
			StringBuilder builder = new StringBuilder();
			for(Map.Entry<String, Object> entry:params.entrySet()){
				builder.append("[ "+entry.getKey()+" : ");   
				builder.append((entry.getValue()==null?"":entry.getValue().toString()+" ], "));
			}
			QdLogger.i(TAG, "doCallFunc params:\n"+builder.toString());
		}
		switch(type){
		case Action_Qd_Init:
			callFuncType = "Action_Qd_Init";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			// Both modes need a non-blank appid and appkey, from the ini settings in debug mode or
			// from params otherwise; if either is missing, the process ends with System.exit(1).
			if(QdPlatInfo.getInstance().getIsDebugMode()){
				QdLogger.d(TAG, "Debug Mode , use the params from ini file");
				ComSDKAbstract.AppId = QdPlatInfo.getInstance().getComSdkSettingValue("commonsdk_appid");
				ComSDKAbstract.AppKey = QdPlatInfo.getInstance().getComSdkSettingValue("commonsdk_appkey");
				
				if((ComSDKAbstract.AppId==null)||(ComSDKAbstract.AppKey==null)
						||(ComSDKAbstract.AppKey.trim().length() == 0)||(ComSDKAbstract.AppId.trim().length() == 0))
				{
					QdLogger.e(TAG, "Init lost app appid or appkey!");
					System.exit(1);
				}
			}else{
				QdLogger.d(TAG, "Not Debug Mode , use the params from cp");
				if(params==null||params.get("appid")==null||params.get("appkey")==null){
					QdLogger.e(TAG, "Init lost app appid or appkey!");
					System.exit(1);
				}
				
				ComSDKAbstract.AppId = params.get("appid").toString();
				ComSDKAbstract.AppKey = params.get("appkey").toString();
			}
			
			// Every later action dereferences platformSdk, so this action must come first unless
			// createPlatform has already been called.
			platformSdk = new ComSDKPlatform(this.mContext,this);
			
			QdPluginsManager.getInstance().onCreate();
			break;
		case Action_Qd_Login:
			callFuncType = "Action_Qd_Login";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.dologin(params);
			break;
		case Action_Qd_Open_Login:
			callFuncType = "Action_Qd_Open_Login";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doopenLogin(callback);
			QdPluginsManager.getInstance().login();
			break;
		case Action_Qd_Open_Login_Extra:
			callFuncType = "Action_Qd_Open_Login_Extra";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doopenLoginExtra(type,callback);
			break;
		case Action_Qd_Send_Statistic:
			callFuncType = "Action_Qd_Send_Statistic";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doSendStatistic(type,"",callback);
			break;
		case Action_Qd_Call_Sdk_Func_From_Lua:
			callFuncType = "Action_Qd_Call_Sdk_Func_From_Lua";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			break;
		case Action_Qd_Open_Pay:
			callFuncType = "Action_Qd_Open_Pay";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			// doPreGetCommonPayNo receives params before doOpenPay, and so before any order-number
			// request is built from them.
			platformSdk.doPreGetCommonPayNo(params);
			doOpenPay(params);
			break;
		case Action_Qd_Set_User_Info:
			callFuncType = "Action_Qd_Set_User_Info";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			break;
		case Action_Qd_Open_User_Panel:
			callFuncType = "Action_Qd_Open_User_Panel";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doopenUserPanel();
			break;
		case Action_Qd_Logout:
			callFuncType = "Action_Qd_Logout";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			if(params == null)
				platformSdk.dologout("",callback);
			else
				platformSdk.dologout((String)params.get("username"),callback);
			QdPluginsManager.getInstance().logout();
			break;
		case Action_Qd_Exit:
			callFuncType = "Action_Qd_Exit";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doexit();
			break;
		case Action_Qd_Get_Login_State:
			callFuncType = "Action_Qd_Get_Login_State";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			// A null params map gives an empty username; the int result is returned as a string in
			// ret[1].
			int rst = platformSdk.dogetLoginState(params == null ? "" : (String)params.get("username"));
			ret[0] = "int";
			ret[1] = String.valueOf(rst);
			break;
		case Action_Qd_Get_Error:
			callFuncType = "Action_Qd_Get_Error";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.dogetError(params == null ? "" : (String)params.get("username"));
			break;
		case Action_Qd_Get_Channel_Id:
			callFuncType = "Action_Qd_Get_Channel_Id";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.dogetChannelId();
			break;
		case Action_Qd_Get_Platform_App_Id:
			callFuncType = "Action_Qd_Get_Platform_App_Id";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			ret[0] = "str";
			ret[1] = platformSdk.dogetPlatformAppId();
			break;
		case Action_Qd_Play_Animation:
			callFuncType = "Action_Qd_Play_Animation";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doplayAnimation();
			break;
		case Action_Qd_Do_Sdk_Quit:
			callFuncType = "Action_Qd_Do_Sdk_Quit";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.dodoSdkQuit(run);
			break;
		case Action_Qd_Open_Common_Login:
			callFuncType = "Action_Qd_Open_Common_Login";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doOpenCommonLogin(callback);
			QdPluginsManager.getInstance().login();
			break;
		case Action_Qd_On_Resume:
			callFuncType = "Action_Qd_On_Resume";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doonResume();
			QdPluginsManager.getInstance().onResume();
			break;
		case Action_Qd_On_Pause:
			callFuncType = "Action_Qd_On_Pause";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doonPause();
			QdPluginsManager.getInstance().onPause();
			break;
		case Action_Qd_On_Destroy:
			callFuncType = "Action_Qd_On_Destroy";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			QdLooper.stopAllLooper();
			platformSdk.doonDestroy();
			QdPluginsManager.getInstance().onDestroy();
			break;
		case Action_Qd_On_Activity_Result:
			callFuncType = "Action_Qd_On_Activity_Result";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			// params must be non-null and hold Integer requestCode and resultCode; a missing one
			// fails unboxing with NullPointerException.
			int requestCode = (Integer)params.get("requestCode");
			int resultCode = (Integer)params.get("resultCode");
			Intent data = (Intent)params.get("data");
				
			platformSdk.doonActivityResult(requestCode,resultCode,data);
			QdPluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
			break;
		case Action_Qd_On_Start:
			callFuncType = "Action_Qd_On_Start";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doonStart();
			QdPluginsManager.getInstance().onStart();
			break;
		case Action_Qd_On_Stop:
			callFuncType = "Action_Qd_On_Stop";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doonStop();
			QdPluginsManager.getInstance().onStop();
			break;
		case Action_Qd_On_Restart:
			callFuncType = "Action_Qd_On_Restart";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doonRestart();
			QdPluginsManager.getInstance().onRestart();
			break;
		case Action_Qd_On_NewIntent:
			callFuncType = "Action_Qd_On_NewIntent";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			// Without an "intent" entry, the action logs an error and skips both the platform and
			// the plugin calls; the report below is still queued.
			if((params == null)||(params.get("intent")==null)){
				QdLogger.e(TAG, "Get Intent lost intent object!");
				break;
			}
				
			Intent intent = (Intent)params.get("intent");
			platformSdk.doonNewIntent(intent);
			QdPluginsManager.getInstance().onNewIntent(intent);
			break;
			
		case Action_Qd_On_Create_Role:
			callFuncType = "Action_Qd_On_Create_Role";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doOnCreateRole(params);
			QdPluginsManager.getInstance().onCreateRole(params);
			// Create-role, level-up and enter-server also queue a statistic event named
			// create_role, role_level_up or enter_server through DoComStatis.
			DoComStatis("create_role", params);
			break;
		case Action_Qd_On_Level_Up:
			callFuncType = "Action_Qd_On_Level_Up";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doOnLevelUp(params);
			QdPluginsManager.getInstance().onLevelUp(params);
			DoComStatis("role_level_up", params);
			break;
		case Action_Qd_On_Enter_Server:
			callFuncType = "Action_Qd_On_Enter_Server";
			QdLogger.d(TAG, String.format("doCallFunc %s", callFuncType));
			platformSdk.doOnEnterServer(params);
			QdPluginsManager.getInstance().onEnterServer(params);
			DoComStatis("enter_server", params);
			break;
		default:
			QdLogger.e(TAG, "doCallFunc unhandle call type :"+type);
			break;
		}
		
		QdLogger.d(TAG, "doCallFunc Switch dispatch end!");
		
		// Init is the only action that is never reported; for the others, callFuncType names the
		// action, or stays "unknownType" for an unhandled type.
		if(type == Action_Qd_Init)
			return;

		final String f_callFuncType = callFuncType;
		
		// The URL is read here to decide whether to queue at all, and read again inside the
		// runnable when the post is sent.
		String perfomancePostUrl = QdConfig.get(QdConfig.Qd_Performance_Post_URL);
		if(!(perfomancePostUrl==null||perfomancePostUrl.trim().length() == 0)){
			// The report runs on the looper, so building the JSON and posting it happen off the
			// calling thread. params is included only when non-null and is converted when the
			// runnable runs, not when it is queued.
			looperQuene.appendInLoop(new Runnable() {
				
				@Override
				public void run() {
					try {
						Map<String,String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
						Map<String,String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
						Map<String,String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
						
						JSONObject jObject = new JSONObject();
						jObject.put("type", "userCallCommonSdkFuncAPI");
						jObject.put("method", f_callFuncType);
						if(params!=null)
							jObject.put("params", new JSONObject(params));
						
						jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
						jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
						jObject.put("qdpackageInfo", new JSONObject(packageInfo));
						
						String finalString = "data="+URLEncoder.encode(jObject.toString(),"utf-8");
						QdHttpRequest.sendPost(
								QdConfig.get(QdConfig.Qd_Performance_Post_URL), 
								finalString,
								15000);
						Log.v(TAG, "Performance runnable end");
					}catch(Exception e){
						QdLogger.e(TAG, String.format("Binder do post log got Exception : \n %s", e.getMessage()));
					}
				}
			});
		}
	}
	
	/**
	 * Copies params into a new HashMap before queuing, so the URL-encoding of serverName and
	 * roleName never touches the caller's map; params must not be null. Example: serverName "S 1"
	 * becomes "S+1" inside the JSON, and the whole JSON is then encoded again with Uri.encode
	 * before posting to Qd_Statis_URL.
	 */
	private void DoComStatis(final String ac,final Map<String, Object> params){
		Log.i(TAG, "DoComStatis");
		QdLogger.d(TAG, String.format("doCallFunc %s", "DoComStatis"));
		final Map<String,Object> paramStatis = new HashMap<String, Object>(params);
		QdLogger.e(TAG, "params:"+params.hashCode());
		QdLogger.e(TAG, "paramStatis:"+paramStatis.hashCode());
		looperQuene.appendInLoop(new Runnable() {
			
			@Override
			public void run() {
				Map<String,String> commonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();
				Map<String,String> deviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
				Map<String,String> packageInfo = QdPlatInfo.getInstance().getAppPackageInfo();
				JSONObject jObject = new JSONObject();

				// "ac" is put in its own try, so the event name is added even if building the
				// params object fails.
				try{
					jObject.put("ac", ac);
				}catch (JSONException e) {
						   e.printStackTrace();
				}
				try {
					if(paramStatis!=null){
						Object servername = paramStatis.get("serverName");
						Object rolename = paramStatis.get("roleName");
						QdLogger.e(TAG, "-------------- begin :"+servername);
						if(servername!=null)
							paramStatis.put("serverName", URLEncoder.encode(servername.toString(),"UTF-8"));
						if(rolename!=null)
							paramStatis.put("roleName", URLEncoder.encode(rolename.toString(),"UTF-8"));
						jObject.put("params", new JSONObject(paramStatis));
						QdLogger.e(TAG, "-------------- end :"+servername);
					}
					jObject.put("qdCommonSdkInfo", new JSONObject(commonSdkInfo));
					jObject.put("qdDeviceInfo", new JSONObject(deviceInfo));
					jObject.put("qdpackageInfo", new JSONObject(packageInfo));
				} catch (JSONException e) {
						   e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Uri.encode writes a space as %20, while URLEncoder elsewhere in this class
				// writes it as "+".
				String requestBody = "data=" + Uri.encode(jObject.toString());
				QdHttpRequest.sendPost(
						QdConfig.get(QdConfig.Qd_Statis_URL), 
						requestBody,
						15000);
			}
		});	
	}
}
