/*
 * Connects the common SDK layer to the Huawei game box SDK. The constructor stores the callback
 * layer, also in the static sbinder that ChangeUserReceiver reads, and runs doinit, which loads
 * credentials from QdPlatInfo and reports init success. Login and the exit prompt run on the UI
 * thread and report results through binder.callback. A successful login sets mLogin and logout
 * clears it, and the resume and pause hooks use that flag to show or hide the floating icon.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;
import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdLogger;
import com.obvifen.commonsdk.QdPlatInfo;

import java.util.HashMap;
import java.util.Map;

public class ComSDKPlatform extends ComSDKAbstract {

	
	private static final String TAG = ComSDKPlatform.class.getName(); 
	protected boolean mLogin; //是否已登录
	
	String	AppId ;
	String	CpId ;
	String	BuoyPrivateKey ;
	String paypublickey;
	
	boolean createRole=false;
	boolean getUserInfo = false;
	Bundle bundle;
	
	/**
	 * Set by whichever login entry ran last and read inside the login callback when it fires, so
	 * it picks both the success code and whether uid is added.
	 */
	private int mLoginSuccessCode = ICommonCallback.Do_Login_Success;
	
	Activity mContext;
	
	public static BinderLayer sbinder;

	public ComSDKPlatform(Activity activity, BinderLayer binder) {
		super();
		mContext = activity;
		// binder must be assigned before doinit, which sends its result through binder.callback;
		// the static copy is overwritten by each new instance.
		this.binder = binder;
		sbinder=binder;
		this.doinit(activity);
	}

	boolean sdkInitSuccess=false;     //初始化成功

	public void doinit(Activity mContext) {
		super.doinit(mContext);

		AppId = QdPlatInfo.getInstance().getPlatInfoValue("APP_ID");
		CpId = QdPlatInfo.getInstance().getPlatInfoValue("CPID");
		BuoyPrivateKey = QdPlatInfo.getInstance()
				.getPlatInfoValue("BUO_SECRET");
		
		paypublickey = QdPlatInfo.getInstance().getPlatInfoValue("Pay_Public_Key");

		// Missing values are only logged, and the SDK call below still runs with whatever was
		// read.
		if (AppId == null || CpId == null || BuoyPrivateKey == null) {
			QdLogger.e(TAG, "Get AppId or CpId or BuoyPrivateKey failed");
		}
		
		int retCode = OpenSDK.showAppinfo(mContext, AppId, CpId, BuoyPrivateKey);
		DebugConfig.d(TAG, "OpenSDK init retCode is:" + retCode);
		// The flag and the init-success callback do not depend on retCode, which is only logged;
		// doonResume needs the flag before it shows the icon.
		sdkInitSuccess=true;
		binder.callback.commonCallFunc(ICommonCallback.Do_Init_Success, 0, "", null);
	}

	// 供同包的监听类取得回调层
	BinderLayer getBinder() {
		return binder;
	}

	@Override
	public void doopenLogin(ICommonCallback callback) {
		super.doopenLogin(callback);
		mLoginSuccessCode = ICommonCallback.Do_Login_Success;
		channelLogin();
	}


	public void doOpenCommonLogin(ICommonCallback callback) {
		super.doOpenCommonLogin(callback);
		mLoginSuccessCode = ICommonCallback.Do_Common_Login_Success;
		channelLogin();
	}

	/**
	 * Both login entries end here; the SDK login is posted to the UI thread and its result arrives
	 * in dealUserInfo.
	 */
	private void channelLogin() {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				OpenSDK.login(mContext, AppId, CpId, BuoyPrivateKey, new UserInfo() {

					// 玩家登录结果回调
					public void dealUserInfo(HashMap<String, String> userInfo) {
						// A null result and any loginStatus other than "1" both report
						// Do_Login_Fail with the bundle field as extras.
						if (userInfo == null) {
							binder.callback.commonCallFunc(ICommonCallback.Do_Login_Fail, 0, "", bundle);
							return;
						}
						String loginStatus = userInfo.get("loginStatus");
						// loginStatus: "1" 已经成功登录;"0" 未登录
						if ("1".equals(loginStatus)) {
							// Set before the callback, so doonResume can show the floating icon
							// from now on.
							mLogin = true;
							String access_token = userInfo.get("accesstoken");
							String userName = userInfo.get("userName");
							String userID = userInfo.get("userID");
							
							//把userName ，userId，accesstoken传给Cp使用
							//方法一
							if (mLoginSuccessCode == ICommonCallback.Do_Login_Success) {
								Bundle params = new Bundle();
								params.putString("userName", userName);
								params.putString("userId", userID);
								params.putString("accessToken", access_token);
								binder.callback.commonCallFunc(mLoginSuccessCode, 0, "", params);
							}// 方法二
							else {
								// Same three keys as the plain login plus uid, which repeats
								// userID: userID "42" yields both userId "42" and uid "42".
								Bundle params = new Bundle();
								params.putString("userName", userName);
								params.putString("userId", userID);
								params.putString("accessToken", access_token);
								// 2，uid
								params.putString("uid", userID);
								binder.callback.commonCallFunc(mLoginSuccessCode, 0, "", params);
							}

						} else {
							binder.callback.commonCallFunc(ICommonCallback.Do_Login_Fail, 0, "", bundle);
						}
					}
				},false);
			}
		});
	}
	
	
	public void doopenLoginExtra(int button, ICommonCallback callback) {
		super.doopenLoginExtra(button,callback);
	}
	
	public void doSendStatistic(int type, String msg, ICommonCallback callback){
		super.doSendStatistic(type, msg, callback);
	}
	
	  
	/**
	 * 游戏登录接口
	 */
	 @Override
	 public void dologin(Map<String, Object> map) {
		 super.dologin(map);
	 }

	/**
	  * 发起支付 直接调起SDK支付界面（不做登录动作）
	  */
	 @Override
	 public void doopenPay(Map<String, Object> map, ICommonCallback callback){
		super.doopenPay(map, callback);
		 String	payOrder = (String) map.get("comsdkOrder");
		 // Normalises price to two decimals, so "6" becomes "6.00" and "5.5" becomes "5.50"; a
		 // missing or non-numeric price throws here before the SDK is called.
		 String price = String.format("%.2f", Float.parseFloat((String) map.get("price")));
		 // Joined without a separator, so amount "60" and moneyName "Gold" give "60Gold", which is
		 // passed twice to startPay.
		 String productname = (String) map.get("amount")
					+ (String) map.get("moneyName");
		 QdLogger.e(TAG, "==========" + payOrder);
		GameBoxUtil.startPay(mContext, price, productname, productname, payOrder, new IPayHandler() {
			@Override
			public void onFinish(Map<String, String> params) {
				// Only the outcome is logged, and no result goes to binder.callback from here;
				// codes other than "0" and "30002" are ignored.
				String returnCode = params.get("returnCode");
				QdLogger.e(TAG, "payment return code :" + returnCode);
				if ("0".equals(params.get("returnCode"))) {
					// 支付成功
					if ("success".equals(params.get("errMsg"))) {
						String sign = null;
						String noSigna = null;
						boolean s = false;

						// Shapes the map for signing: isCheckReturnCode is always dropped, and
						// returnCode stays in the signed data only when isCheckReturnCode was
						// "yes".
						if (params.containsKey("isCheckReturnCode") && 
								"yes".equals(params.get("isCheckReturnCode"))) {
							params.remove("isCheckReturnCode");
						} else {
							params.remove("isCheckReturnCode");
							params.remove("returnCode");
						}
						// sign is taken out so it is not part of the string that is checked;
						// params is changed in place.
						sign = params.remove("sign");
						//获取待签名字符串
						noSigna = HuaweiPayUtil.getSignData(params);
						//公钥验签
						s = Rsa.doCheck(noSigna, sign, paypublickey);
						// The check uses Pay_Public_Key from doinit, and a failed check is only
						// logged, like a passed one.
						if (s) {
							QdLogger.e(TAG, "支付成功！");
						} else {
							QdLogger.e(TAG, "支付成功，但验签失败！");
						}
						DebugConfig.d(TAG, "支付结束：sign= " + sign + "，待验证字段：" + noSigna
								+ "，Rsa.doChec = " + s);
					} else {
						DebugConfig.d(TAG, "支付失败 errMsg= " + params.get("errMsg"));
					}
					
					//当支付请求发出后，长时间未收到支付结果时，会返回30002
				} else if ("30002".equals(params.get("returnCode"))) {
					QdLogger.e(TAG, "支付结果查询超时！");
				}
			}
		});
	 }
	
	
	/**
	  * 对接华为拓展函数
	 */
	@Override
	public void dosetUserInfo(int eventType, int gameLevel, int gameVipLevel, String playerId,
			String playerName, String playerServer, String playLevel, int gameUserMoney, String gameUserSpare){
		super.dosetUserInfo(eventType, gameLevel,gameVipLevel, playerId, 
				playerName, playerServer,playLevel, gameUserMoney, gameUserSpare);
	}
	
	@Override
	public void doopenUserPanel(){
		super.doopenUserPanel();
	}
	 
	/**
	 * 登出接口
	 */
	@Override
	public void dologout(String username,  ICommonCallback callback) {
		super.dologout(username,  callback);
			// Code 120 is sent right away, the same code ChangeUserReceiver sends on an account
			// switch. The floating icon waits for the next login.
			mLogin = false;
			binder.callback.commonCallFunc(ICommonCallback.Do_Logout_Success, 0, "", null);
	}
	
	/**
	 * 退出整个程序接口
	 */
	@Override
	public void doexit() {
		super.doexit();
		
		// Tears down the account and buoy SDK state on exit, after the base class has done its
		// part.
		OpenHwID.releaseResouce();

		BuoyOpenSDK.getIntance().destroy(mContext);
	}
	
	@Override
	public void doplayAnimation() {
		super.doplayAnimation();
	}
	
	@Override
	public int dogetLoginState(String username) {
		// Returns 0 for any username; the login state is kept in mLogin instead.
		return 0;
	}
	
	@Override
	public String dogetError(String username) {
		return null;
	}
	
	
	// 一个渠道一个ID
	@Override
	public String dogetChannelId() {
		return super.dogetChannelId();
	}
	
	// 多个渠道不同的ID 平台号一个渠道一个
	@Override
	public String dogetPlatformAppId() {
		return super.dogetPlatformAppId();
	}
	
	@Override
	public void doonResume() {
		super.doonResume();
		Log.e(TAG, "doonResume ==============");
		// The icon is shown only once init has run and a login has succeeded, while doonPause
		// hides it every time.
		if (sdkInitSuccess && mLogin)
			showOrHideSmallIcon(true);
	}

	@Override
	public void doonPause() {
		super.doonPause();
		Log.e(TAG, "doonPause ==============");
		showOrHideSmallIcon(false);
	}

	@Override
	public void doonDestroy() {
		super.doonDestroy();

	}
	
    @Override
    public void doonActivityResult(int requestCode, int resultCode, Intent data) {
        super.doonActivityResult(requestCode, resultCode, data);
    }

	
	@Override
	public void dodoSdkQuit(final Runnable run) {
		Log.v(TAG, "dodoSdkQuit");
		// The exit prompt's buttons report 143 (cancel) or 144 (confirm) when the player answers.
		mContext.runOnUiThread(() -> {
			AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("确定要退出游戏吗？")
					.setNegativeButton("取消", null).setPositiveButton("确定", null).show();
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new QuitCancelListener(this, dialog));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new QuitConfirmListener(this, dialog));
		});
	}
	

	/**
	 * synchronized covers only posting the Runnable; the SDK calls run later on the UI thread.
	 */
	private synchronized void showOrHideSmallIcon(final boolean show) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				if (show) {
					BuoyOpenSDK.getIntance().showSmallWindow(mContext);
				} else {
					// Pausing also closes an open big window, not only the icon.
					BuoyOpenSDK.getIntance().hideSmallWindow(mContext);
					BuoyOpenSDK.getIntance().hideBigWindow(mContext);
				}
			}
		});
	}
	
}
