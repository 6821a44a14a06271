/*
 * Collects device identifiers and network state as strings, and each one falls back to "default"
 * when it cannot be read. getDeviceInfo gathers them into a new map under fixed keys. The class is
 * a singleton built once from a Context: instance methods use that Context for system services,
 * while model, version, serial and interface MAC are static. getInstance(Context) must run before
 * getInstance().
 */
package com.obvifen.commonsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 获取设备相关信息
 */

public class QdDeviceInfo {
    private final static String TAG = QdDeviceInfo.class.getName();
    private static QdDeviceInfo instance = null;

    /**
     * Used only to look up system services and the content resolver.
     */
    private Context mContext = null;

    public static QdDeviceInfo getInstance() {
        if (instance == null) {
            Log.e(TAG, "QdDeviceInfo has not been initialized!");
            throw new NullPointerException();
        }
        return instance;
    }

    /**
     * Only the first call stores its Context; later calls log and return the existing instance.
     */
    public static QdDeviceInfo getInstance(Context context) {
        if (instance != null) {
            Log.e(TAG, "QdDeviceInfo has been initialized!");
        } else {
            instance = new QdDeviceInfo(context);
        }
        return instance;
    }

    private QdDeviceInfo(Context context) {
        mContext = context;
    }

    /**
     * Each call queries everything again and returns a new map.
     */
    public Map<String, String> getDeviceInfo() {
        Map<String, String> reg = new HashMap<String, String>();
        reg.put("device_type", getDevType());
        reg.put("system_version", getSystemVersion());
        reg.put("network_type", this.getNetworkType());
        reg.put("imei", this.getIMEI());
        reg.put("serialnumber", getSerialNumber());
        reg.put("client_uuid", this.getDeviceId());
        reg.put("mac_addr", this.getLocalMacAddress());
        return reg;
    }

    /**
     * 获取Mac地址
     */
    public String getLocalMacAddress() {
        // The Wi-Fi connection's MAC is preferred; otherwise the interface scan is used, and that
        // scan may itself return "default".
        String Mac = "default";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        if (info.getMacAddress() != null && !info.getMacAddress().equals("")) {
            Mac = info.getMacAddress();
        } else if (getMACAddress() != null && !getMACAddress().equals("")) {
            Mac = getMACAddress();
        }
        return Mac;
    }

    /**
     * 获取Mac地址，遍历网络接口
     */
    public static String getMACAddress() {
        String macaddress = "default";
        try {
            // The first interface with a non-empty hardware address wins, in enumeration order;
            // any exception keeps whatever value was last set.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    continue;
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++) {
                    // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:", and the trailing colon is removed below, giving "0A:FF".
                    buf.append(String.format("%02X:", mac[idx]));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macaddress = buf.toString();
                Log.e("getMACAddress", macaddress);
                // A zero-length address gives "", which does not stop the loop; if no later
                // interface has an address, "" is returned.
                if (!macaddress.equals("")) {
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return macaddress;
    }

    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        String version = "default";
        if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equals("")) {
            version = Build.VERSION.RELEASE;
        }
        return version;
    }

    /**
     * 获取设备型号
     */
    public static String getDevType() {
        String devType = "default";
        if (Build.MODEL != null && !Build.MODEL.equals("")) {
            devType = Build.MODEL;
        }
        return devType;
    }

    /**
     * 获取序列号
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            // Reads the system property through reflection on a hidden platform class; "unknown"
            // is returned when the property is unset, and any failure leaves null, which becomes
            // "default".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serial == null) {
            serial = "default";
        }
        return serial;
    }

    /**
     * 获取IMEI号
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty result from the telephony service becomes "default".
        String IMEI = telephonyManager.getDeviceId();

        if (IMEI == null || IMEI.equals("")) {
            IMEI = "default";
        }
        return IMEI;
    }

    /**
     * 获取DeviceId
     */
    public String getDeviceId() {
        String DeviceId = "default";//此处为UUID

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null into the text "null", so missing values still hash to
        // fixed numbers.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID hash, sign-extended, fills the high 64 bits; the device ID hash fills the
        // upper half of the low 64 bits and the SIM serial hash the lower half. The mask stops a
        // negative serial hash from overwriting the upper half: a hash of -1 contributes
        // 0x00000000FFFFFFFF.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));

        // UUID.toString always yields a 36-character string, so the default is always replaced
        // here.
        if (deviceUuid.toString() != null && !deviceUuid.toString().equals("")) {
            DeviceId = deviceUuid.toString();
        }
        return DeviceId;
    }

    /**
     * 获取网络类型
     */
    public String getNetworkType() {
        // No active network gives "default", Wi-Fi gives "wifi", and mobile is classed by subtype;
        // any other connection type keeps "default".
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        String network = "default";
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            network = "default";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            network = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = info.getSubtype();
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || networkType == TelephonyManager.NETWORK_TYPE_CDMA
                    || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
                network = "2g";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                network = "3g";
            } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                network = "4g";
            } else {
                // Subtypes not listed above are matched by name: "WCDMA" gives the uppercase "3G",
                // and any other name is returned as reported.
                String _strSubTypeName = info.getSubtypeName();
                if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                    network = "3G";
                } else {
                    network = _strSubTypeName;
                }
            }
            if (network.equals("") || network == null) {
                network = "default";
            }
        }
        return network;
    }
}
