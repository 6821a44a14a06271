/*
 * Contract between the host and a plugin. The host forwards the Activity lifecycle and its
 * activity results to the plugin. onCreate hands the plugin the Activity, a BinderLayer controller
 * and a string map of app info. Account, payment and statistics calls each take a key/value map.
 * getType reports the plugin's kind using the QD_PLUGIN_TYPE_ values.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface IPlugin {
	/**
	 * The type values are distinct powers of two, so each one is a separate bit. For example,
	 * LOGIN | PAY = 2 | 4 = 6.
	 */
	public int QD_PLUGIN_TYPE_OTHER = 1;
	public int QD_PLUGIN_TYPE_LOGIN = 2;
	public int QD_PLUGIN_TYPE_PAY = 4;
	public int QD_PLUGIN_TYPE_PUSH = 8;	
	public int QD_PLUGIN_TYPE_STATISTIC = 16;
	
	
	public void onCreate(Activity context, BinderLayer controller, Map<String, String> appInfo);
	public void onResume();

    public void onRestart();
    public void onStart();
    public void onPause();
    public void onStop();
    public void onDestroy();
	
	public void onNewIntent(Intent data);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void login();
	public void logout();
	public void pay(Map<String,Object> bundle);
	
	//统计
	public void onCreateRole(Map<String,Object> bundle);
	public void onEnterServer(Map<String,Object> bundle);
	public void onLevelUp(Map<String,Object> bundle);
	    
	public int getType();

	//插件描述信息
	public String getName();
	public String getVersion();
	public String getDescription();	
	
}
