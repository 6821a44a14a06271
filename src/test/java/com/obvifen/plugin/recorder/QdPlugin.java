/*
 * A recording plugin: each lifecycle, login, pay and role call appends "label:call" to the static
 * calls list. The label is taken from the section's appInfo in onCreate, so any call made before
 * onCreate is recorded with "null" as its label. Tests read the list to check which plugin got
 * which call, and in what order.
 */
package com.obvifen.plugin.recorder;

import android.app.Activity;
import android.content.Intent;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.IPlugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A pay plugin for the tests: records each call as "label:call", label coming from its section.
 */
public class QdPlugin implements IPlugin {
    /**
     * Static and shared by every instance, so entries from several plugin sections mix in one
     * list. The label keeps them apart, and CopyOnWriteArrayList lets a test iterate while other
     * threads append.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();
    private String label;

    private void record(String call) {
        // With label "A", a pay for order 42 is recorded as "A:pay 42".
        calls.add(label + ":" + call);
    }

    public void onCreate(Activity context, BinderLayer controller, Map<String, String> appInfo) {
        // appInfo holds the key/values of this plugin's section; a section without "label" leaves
        // the label null.
        label = appInfo.get("label");
        record("onCreate");
    }

    public void onResume() { record("onResume"); }
    public void onRestart() { record("onRestart"); }
    public void onStart() { record("onStart"); }
    public void onPause() { record("onPause"); }
    public void onStop() { record("onStop"); }
    public void onDestroy() { record("onDestroy"); }
    public void onNewIntent(Intent data) { record("onNewIntent"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { record("onActivityResult"); }
    public void login() { record("login"); }
    public void logout() { record("logout"); }
    /**
     * Records the pay number that the SDK put into the order, so a test can match a pay to its
     * order.
     */
    public void pay(Map<String, Object> bundle) { record("pay " + bundle.get("comsdkOrder")); }
    public void onCreateRole(Map<String, Object> bundle) { record("onCreateRole"); }
    public void onEnterServer(Map<String, Object> bundle) { record("onEnterServer"); }
    public void onLevelUp(Map<String, Object> bundle) { record("onLevelUp"); }
    /**
     * Reports the pay type, so the SDK treats this recorder as a pay plugin.
     */
    public int getType() { return QD_PLUGIN_TYPE_PAY; }
    public String getName() { return "recorder"; }
    public String getVersion() { return "1"; }
    public String getDescription() { return "records calls"; }
}
