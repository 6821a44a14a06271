/*
 * Loads the bundled configuration through QdConfigReader and exposes it, along with package,
 * network and device details, as a single shared instance. getInstance(Context) must run first: it
 * builds the reader and copies the server API section into QdConfig's global values, and the
 * no-argument getInstance then returns that object. Most accessors pick a section and key and
 * return the first element of the list the reader gives back. getNetIpAddr separately starts a
 * thread that fills the static netIp from a web page, and getAllInfo later reports that value.
 */
package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.configure.QdConfigReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

public class QdPlatInfo {

	public static final String TAG = QdPlatInfo.class.getName();
	
	/**
	 * Section names passed as the first argument to QdConfigReader.get; each selects one group of
	 * keys in the file named by qdCommonSdkConfig.
	 */
	public static final String ServerApiSection = "qdCommonSdkServerApi";	//服务器接口设置段
	public static final String SdkInfo = "qdCommonSdkInfo";	//本地sdk信息段
	public static final String ChannelName = "qdCommonSdkDitchInfo"; //本地渠道信息段
	public static final String PlatInfoName = "qdCommonSdkPlatInfo"; // 平台设置段	
	public static final String CommonSdkSettings = "qdCommonSdkSetting"; //SDK设置段	
	public static final String qdCommonSdkConfig = "qdCommonSdkConfig.ini";
	public static final String PluginSettings = "qdCommonSdkPlugins";	
	
	private Context mContext = null;
	
	private static QdPlatInfo instance = null;
	
	/**
	 * Shared by all callers; written only by the thread started in getNetIpAddr. It stays null
	 * until that thread finishes, and stays null if the lookup fails.
	 */
	private static String netIp = null;
	private QdPlatInfo(Context context)
	{
		mContext = context;
		// The reader has to exist before the sync on the next line, which reads from it.
		mQdconfig = new QdConfigReader(context, qdCommonSdkConfig);
		syncTheConfigToGlobal();
	}	
	
	private void syncTheConfigToGlobal()
	{
		Map<String, List<String>> mConfig = mQdconfig.get(ServerApiSection);
		// If the server API section is missing, the global config is left as it was.
		if(null == mConfig)
		{
			return;
		}
		
		Set<String> keySet = mConfig.keySet();
		for(String key : keySet)
		{
			List<String> values = mConfig.get(key);
			// Only the first value of each key is copied, so a key holding [a, b] sets the global
			// value to a. Keys with a null or empty list are skipped.
			if(null != values && values.size() > 0)
			{
				QdConfig.updateGlobalConfigValue(key, values.get(0));
			}
			else
			{
				continue;
			}
		}
	}

	/**
	 * 
	 *	获取对应段的所有键和值
	 */
	public Map<String, List<String>> getSection(String settingName)
	{
		Map<String, List<String>> mConfig = mQdconfig.get(settingName);
		return mConfig;
	}
	
	/**
	 * Works only after getInstance(Context) has created the object; before that it logs an error
	 * and throws NullPointerException.
	 */
	public static QdPlatInfo getInstance()
	{
		if(null == instance)
		{
			Log.e(TAG,"QdPlatInfo has not been initialized!");
			throw new NullPointerException();
		}
		
		return instance;
		
	}
	/**
	 * The first call creates the instance with this context. Later calls log an error and return
	 * the existing instance, ignoring the context passed in.
	 */
	public static QdPlatInfo getInstance(Context context)
	{
		if(null != instance)
		{
			Log.e(TAG,"QdPlatInfo has been initialized!");
		}
		else
		{
			instance = new QdPlatInfo(context);
		}
		return instance;
	}
	
	
	
	/**
	 * some inner method just for Global 平台 api configuration of inner usage
	 */
	private QdConfigReader getQdConfigReader()
	{
		return mQdconfig;		
	}
	
	
	
	private QdConfigReader mQdconfig = null;
			
	private String getCommonServerValidateEntranceURL()
	{
		String reVal = getQdConfigReader().get(ServerApiSection, QdConfig.Qd_Loign_Entrance).get(0);
		return reVal;
	}
	/**
	 * get The Common Server Post log Url 
	 */
	public String getCommonServerLogApi()
	{
		String reVal = getQdConfigReader().get(ServerApiSection, QdConfig.Qd_Performance_Post_URL).get(0);
		return reVal;
	}
	
	
	///////////////////////////
	public int getScreenOrientation()
	{
		return Configuration.ORIENTATION_PORTRAIT;
	}
	
	@Deprecated
	public String getValueByKey(String key)
	{
		return getPlatInfoValue(key);		
	}
	
	/**
	 * Returns the first value stored under the key in the platform section.
	 */
	public String getPlatInfoValue(String key)
	{
		String reVal = getQdConfigReader().get(PlatInfoName, key).get(0);
		return reVal;
	}
	
	
	
	@Deprecated
	public List<String> getSdkInfo()
	{
		// Index 0 holds the provider and index 1 the version; getAllInfo reads the list by these
		// positions.
		List<String> sdkInfo = new ArrayList<String>();
		sdkInfo.add(getQdConfigReader().get(SdkInfo, "sdkProvider").get(0));
		sdkInfo.add(getQdConfigReader().get(SdkInfo, "version").get(0));
		return sdkInfo;
	}
	/**
	 * 
	 * sdk provider name
	 */
	public String  getSdkProviderName() 
	{
		return getQdConfigReader().get(SdkInfo, "sdkProvider").get(0);
	}
	public String getSdkVersion()
	{
		return getQdConfigReader().get(SdkInfo, "version").get(0);
	}
	/**
	 * get sdk provider and version information in forum: sdkProvider/version 
	 * 
	 */
	public String getSdkInfoString()
	{
		// Joins provider and version with a slash: provider x and version 2 give "x/2".
		List<String> sdkInfo = getQdConfigReader().get(SdkInfo, "sdkProvider");
		return String.format("%s/%s", sdkInfo.get(0), getQdConfigReader().get(SdkInfo, "version").get(0));
	}
	
	/**
	 * get ditch Information in forum platform/ditchName
	 *  
	 */
	public String getDitchName()
	{
		// Combines two keys of the channel section: platform p and ditchName d give "p/d".
		String platform = getQdConfigReader().get(ChannelName, "platform").get(0);
		String ditch = getQdConfigReader().get(ChannelName, "ditchName").get(0);
		
		return String.format("%s/%s", platform, ditch);
	}
	
	/**
	 * get the ditch id
	 */
	public String getDitchId()
	{
		return getQdConfigReader().get(ChannelName, "ditchId").get(0);
	}
	/**
	 * get appName
	 */
	public String getAppName()
	{
		// Stays null if the package lookup below throws NameNotFoundException.
		String appname=null;
		if(null == mContext)
		{
			Log.e(TAG, "getAppName context is null , can not get the info");
		}
		
		// 获取程序信息
    	PackageManager pm = mContext.getPackageManager(); 
        PackageInfo packInfo;
        try {
        	packInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        	appname = (String) pm.getApplicationLabel(packInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "getAppName get exception");
            e.printStackTrace();
        }		
		return appname;
		
	}
	@Deprecated
	public Map<String, String> getAllInfo(String CommonGameAppId) throws UnsupportedEncodingException
	{
		Map<String, String> infos = new HashMap<String, String>();
		List<String> sdkInfo = getSdkInfo();
		// The SDK and channel entries are added before the package lookup, so they are present
		// even when that lookup fails and the package, IP and MAC entries are left out.
		infos.put("sdk_version", sdkInfo.get(1));//sdk版本
		infos.put("sdk_name", sdkInfo.get(0));//sdk名字
		infos.put("channel_name", getDitchName());//渠道名字
		
		PackageManager pm = mContext.getPackageManager(); 
        PackageInfo packInfo;
        try {
        	packInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        	infos.put("pack_name", packInfo.packageName);//包名
            infos.put("app_name", (String) pm.getApplicationLabel(packInfo.applicationInfo));//获得应用程序的名称
            infos.put("version_code", String.valueOf(packInfo.versionCode));//版本号
            infos.put("version_name", packInfo.versionName);//版本名
            infos.put("prj_id", CommonGameAppId);//项目ID
            // Appending "" turns a null netIp into the text "null", so this entry never holds a
            // null value.
            infos.put("net_ip", netIp + "");
            infos.put("local_ip", getLocalHostIp());
            infos.put("mac_addr", getLocalMac());
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "getAllInfo get exception");
            e.printStackTrace();
        }

        // Builds one log line from every entry, in the form "[ key : value ], " repeated.
        StringBuilder text = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = infos.entrySet().iterator();      
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            text.append("[ " + entry.getKey() + " : " + entry.getValue() + " ], ");
        }
        Log.e(QdPlatInfo.class.getName(),text.toString());
        
		return infos;
	}
	
	/*
	 * mac 
	 */
	public String getLocalMac() {
		// Reads the MAC address from the current Wi-Fi connection info and returns whatever
		// WifiInfo reports.
		WifiManager wifiMng = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfor = wifiMng.getConnectionInfo();
		return wifiInfor.getMacAddress();
	}

	/*
	 * 获取网络ip
	 */
	public static void getNetIpAddr()
	{
		// Returns at once. The result lands in netIp whenever the thread finishes, so a caller
		// that reads netIp right away may still see null.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				netIp = GetNetIp();
			}
		}).start();
	}
	
    /**
     * Makes a blocking HTTP request, so getNetIpAddr runs it off the calling thread. It returns
     * the text between the first '[' and the next ']' on the page. It returns null for a non-200
     * response, for any exception, or when the brackets are missing.
     */
    public static String GetNetIp()
    {
    	InputStream inStream = null;
    	HttpURLConnection httpConnection = null;
    	String ip = null;
    	int start;
    	int end;
        try {
        	URL infoUrl = new URL("http://1111.ip138.com/ic.asp");
        	URLConnection connection = infoUrl.openConnection();
        	httpConnection = (HttpURLConnection)connection;
        	int responseCode = httpConnection.getResponseCode();
        	if(responseCode == HttpURLConnection.HTTP_OK)
        	{
        		inStream = httpConnection.getInputStream();
        		// The body is decoded as GB2312, and its lines are joined with newlines before the
        		// brackets are searched.
        		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "gb2312"));
        		StringBuilder strber = new StringBuilder();
        		String line = null;
        		while ((line = reader.readLine()) != null)
        		{
        			strber.append(line + "\n");
        		}
        		// the address sits between the first pair of square brackets
        		start = strber.indexOf("[");
        		// The search starts after the '[' so that the ']' found comes later in the text.
        		// If there is no '[', start is -1 and the check below rejects it; "x[abc]y" yields
        		// "abc".
        		end = strber.indexOf("]", start+1);
        		if(start >= 0 && end > start)
        		{
        			ip = strber.substring(start+1, end);
        		}
        	}
        }catch (MalformedURLException e1){
        	Log.e(TAG, "GetNetIp get MalformedURLEexception");
        	e1.printStackTrace();
        }catch (IOException e) {
        	Log.e(TAG, "GetNetIp get IOException");
        	e.printStackTrace();
        } catch (Exception e) {
        	Log.e(TAG, "GetNetIp get exception");
        	e.printStackTrace();
        }finally
        {
        	// Runs whether or not the request succeeded. It closes the stream and then
        	// disconnects; a failure while closing is only logged.
        	try {
        		if(null != inStream)
				{
        			inStream.close();
				}
        		if(null != httpConnection)
        		{
        			httpConnection.disconnect();
        		}      		
				
			} catch (IOException e) {
				Log.e(TAG, "GetNetIp get exception");
				e.printStackTrace();
			}        	
        }
        
        return ip;
    }
	
	/*
	 * 获取ip
	 */
	public static String getLocalHostIp() {
		// Starts as an empty string, so the method returns "" when no address matches or when
		// listing the interfaces throws SocketException.
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// 遍历所用的网络接口
			outerloop:
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					// Takes the first non-loopback IPv4 address in interface enumeration order.
					// The labeled break exits both loops at once.
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						ipaddress += ip.getHostAddress();
						break outerloop;
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, "获取本地ip地址失败");
			e.printStackTrace();
		}

		return ipaddress;
	}
	
	
	/**
	 * Collects the channel name and id, the app id, the common SDK version, and the SDK provider
	 * and version into one map. The four configuration lookups go through the same first-value
	 * accessors as above.
	 */
	public Map<String, String> getCommonSdkInfo()
	{
		final String ditchName = getDitchName();
		final String ditchId = getDitchId();
		final String commonGameID = ComSDKAbstract.AppId;
		final String commonSdkVersion = CommonSdkFactory.getCommonSdkVersion();
		final String sdk = getSdkProviderName();
		final String sdkVersion = getSdkVersion();
		
		Map<String, String> mCommon = new HashMap<String, String>();
		mCommon.put("ditchName", ditchName);
		mCommon.put("ditchId", ditchId);
		mCommon.put("commonGameID", commonGameID);
		mCommon.put("commonSdkVersion", commonSdkVersion);
		mCommon.put("sdk", sdk);
		mCommon.put("sdkVersion", sdkVersion);
		
		return mCommon;
	}
	
	public Map<String, String> getAppPackageInfo()
	{
		// Catches every exception and returns whatever entries were added before the failure, so
		// the map may be partial or empty but is never null.
		Map<String, String> papckageInfos = new HashMap<String, String>();
		PackageManager pm = mContext.getPackageManager(); 
        PackageInfo packInfo;
        try {
        	packInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        	papckageInfos.put("pack_name", packInfo.packageName);//包名
        	papckageInfos.put("app_name", (String) pm.getApplicationLabel(packInfo.applicationInfo));//获得应用程序的名称
        	papckageInfos.put("version_code", String.valueOf(packInfo.versionCode));//版本号
        	papckageInfos.put("version_name", packInfo.versionName);//版本名
        }
        catch(Exception e)
        {
        	Log.e(TAG, "Get AppPackageInfo cause Exception!");
        	e.printStackTrace();
        }
        return papckageInfos;
	}
	
	/**
	 * Maps each setting to the key used in the SDK settings section. The getters below pass
	 * toString() to the reader as that key.
	 */
	enum ComSDKSettingItem
	{
		ForceValidateLoginInfo("forceValidateLoginInfo"),
		ForceUseCommonPayNo("forceUseCommonPayNo"),
		ForceUseSDKUID("forceUseSDKUID");
		
		private String strVal="";
		
		ComSDKSettingItem(String strVal)
		{
			this.strVal = strVal;
		}
		
		@Override
		public String toString()
		{
			return strVal;
		}
	}
	
	/**
	 * Defaults to true. Only the trimmed literal "false" turns it off, and any exception while
	 * reading also yields true, unlike the getters that follow.
	 */
	public boolean getForceValidateUserInfo()
	{
		boolean reVal = false;
		try
		{
			String mVal = getQdConfigReader().get(CommonSdkSettings, ComSDKSettingItem.ForceValidateLoginInfo.toString()).get(0);
			if(!mVal.trim().equals("false")){
				reVal = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			reVal = true;
		}
		
		return reVal;
	}
	/**
	 * Only the trimmed literal "true" enables it. Any other value, or an exception, gives false.
	 */
	public boolean getForceUseCommonPayNo()
	{
		boolean reVal = false;
		try
		{
			String mVal = getQdConfigReader().get(CommonSdkSettings, ComSDKSettingItem.ForceUseCommonPayNo.toString()).get(0);
			if(mVal.trim().equals("true"))
			{
				reVal = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			reVal = false;
		}		
		return reVal;
	}
	
	/**
	 * Same rule as getForceUseCommonPayNo, applied to the forceUseSDKUID key.
	 */
	public boolean getForceSDKUID()
	{
		boolean reVal = false;
		try
		{
			String mVal = getQdConfigReader().get(CommonSdkSettings, ComSDKSettingItem.ForceUseSDKUID.toString()).get(0);
			if(mVal.trim().equals("true"))
			{
				reVal = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			reVal = false;
		}
		return reVal;
	}
	
	/**
	 * Only a trimmed "true" under isDebugMode enables it. Exceptions are logged as a warning and
	 * leave the result false.
	 */
	public boolean getIsDebugMode()
	{
		boolean reVal = false;
		try
		{
			String mVal = getQdConfigReader().get(CommonSdkSettings, "isDebugMode").get(0);
			if(mVal.trim().equals("true"))
			{
				reVal = true;
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "Get Is Debug Mode Exception");
		}
		
		return reVal;
	}
	
	/**
	 * Returns the raw first value with no default. Unlike the boolean getters above, any exception
	 * from the lookup reaches the caller.
	 */
	public String getComSdkSettingValue(String settingKey)
	{
		return getQdConfigReader().get(CommonSdkSettings, settingKey).get(0);
	}
}
