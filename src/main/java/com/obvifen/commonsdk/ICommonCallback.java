package com.obvifen.commonsdk;

import android.os.Bundle;

/**
 * Event codes passed as callType to commonCallFunc. They are grouped in tens per area (init 10x,
 * login 11x, logout 12x and so on), and payment results start at 1000.
 */
public interface ICommonCallback {
	//模拟渠道sdk的成功事件
	public int Do_Init_Success = 100;
	public int Do_Init_Fail = 101;

	public int Do_Login_Success = 110;
	public int Do_Login_Fail = 111;
	public int Do_Login_Timeout = 112;
	public int Do_Login_Cancel = 113;
	public int Do_Login_No_Call = 114;
	public int Do_Common_Login_Success =115;
	
	
	public int Do_Logout_Success = 120;      //登出
	public int Do_Logout_Fail = 121;  		//退出登出失败
	
	public int Do_Platerform_Enter = 130;      //进入平台
	public int Do_Platerform_Fail = 131;  		//平台界面登出
	
	public int Do_Game_Pause = 140;         //游戏暂停事件
	public int Do_Game_Continue = 141;     //游戏继续事件
	public int Do_Game_Exit = 142;       //游戏退出事件
	public int Do_Game_Exit_Cancel = 143;       //退游提示取消
	public int Do_Game_Exit_Confirm = 144; 		//退游提示确定
	
	public int Do_Anti_Addiction = 150;         //防沉迷
	public int Do_RealName_Register = 151;    //实名制注册
	
	public int Do_Switch_Account_Success = 160;		//切换账号成功
	public int Do_Switch_Account_Fail = 161;		//切换账号失败
	
	public int Do_Pay_Success = 1000;   	//充值成功 
	public int Do_Pay_Cancel = 1001;  	   //充值取消
	public int Do_Pay_Fail = 1002;   	   //充值失败
	
	/**
	 * This is the one entry point for every event code above. msg and extra carry the details of
	 * that event.
	 */
	void commonCallFunc(int callType, int callTag, String msg, Bundle extra);				//回调函数入口
	
}
