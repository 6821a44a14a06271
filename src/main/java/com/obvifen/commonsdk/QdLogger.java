/*
 * Static wrappers that always write through android.util.Log. When QdConfig.logCatPostEnabled is
 * set, each call also builds a JSON report that bundles the line with SDK, device and package
 * info. The report is URL-encoded as a form body and queued on one shared background QdLooper.
 * That looper posts it over HTTP, so the caller never waits on the network.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.QdDeviceInfo;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public final class QdLogger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    /**
     * One looper is shared by every log call, so reports are sent one at a time in the order they
     * were queued. Its thread is only started by the first posted report.
     */
    private static QdLooper looperThread = new QdLooper();

    public static void v(String tag, String log){
    	Log.v(tag, log);
        if (QdConfig.logCatPostEnabled) {
            postLogCat("v", tag, log);
        }
    }
    
    public static void d(String tag, String log){
    	Log.d(tag, log);
        if (QdConfig.logCatPostEnabled) {
            postLogCat("d", tag, log);
        }
    }

    public static void i(String tag, String log){
    	Log.i(tag, log);
        if (QdConfig.logCatPostEnabled) {
            postLogCat("i", tag, log);
        }
    }

    public static void w(String tag, String log){
    	Log.w(tag, log);
        if (QdConfig.logCatPostEnabled) {
            postLogCat("w", tag, log);
        }
    }
    
    public static void e(String tag, String log){
    	Log.e(tag, log);
        if (QdConfig.logCatPostEnabled) {
            postLogCat("e", tag, log);
        }
    }
    
    /**
     * The time zone only changes calendar fields, so the value returned is plain epoch
     * milliseconds, the same in any zone.
     */
    public static long getLocalTimeToUtcTime() {
        // 取得UTC时间
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return cal.getTimeInMillis();
    }

    private static void postLogCat(String type, String tag, String log) {
        // The line is tab-separated: UTC milliseconds, calling thread id, level letter, tag, then
        // message. The thread id identifies the logging thread, not the looper thread.
        String logCatString = String.format(Locale.getDefault(),"%d\t%d\t%s\t%s\t%s",getLocalTimeToUtcTime(), Thread.currentThread().getId() , type, tag, log);

        try {

            JSONObject jObject = new JSONObject();

            Map<String, String> qdCommonSdkInfo = QdPlatInfo.getInstance().getCommonSdkInfo();

            Map<String, String> qdDeviceInfo = QdDeviceInfo.getInstance().getDeviceInfo();
            Map<String, String> qdpackageInfo = QdPlatInfo.getInstance().getAppPackageInfo();

            jObject.put("type", "qdCommonSdkLoggerCat");
            jObject.put("method", "QdLogger");
            jObject.put("data", logCatString);

            JSONObject qdCommonSdkInfoJson = new JSONObject(qdCommonSdkInfo);
            jObject.put("qdCommonSdkInfo", qdCommonSdkInfoJson);

            JSONObject qdDeviceInfoJson = new JSONObject(qdDeviceInfo);
            jObject.put("qdDeviceInfo", qdDeviceInfoJson);

            JSONObject qdpackageInfoJson = new JSONObject(qdpackageInfo);
            jObject.put("qdpackageInfo", qdpackageInfoJson);



            String jsonString = jObject.toString();

            // The body is a form field named data that holds the URL-encoded JSON text.
            jsonString = "data=" + URLEncoder.encode(jsonString, "utf-8");

            // loop() starts the worker thread only on the first call and does nothing afterwards.
            // A task appended before the start would simply wait in the queue.
            looperThread.loop();
            looperThread.appendInLoop(new QdLogRun(jsonString));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Carries one encoded body. It runs on the looper thread, so the HTTP call stays off the
     * thread that logged.
     */
    static class QdLogRun implements Runnable{
        private String log = "";

        public QdLogRun(String log) {
            this.log = log;
        }

        @Override
        public void run() {
            // The target URL is read from QdConfig when the task runs, not when it was queued.
            QdHttpRequest.sendPost(QdConfig.get(QdConfig.Qd_LogCat_Post_URL), log, 3 * 1000);
        }
    }
}
