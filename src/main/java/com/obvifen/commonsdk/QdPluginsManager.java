/*
 * Loads plugin classes listed in a configuration section, creates one instance of each by
 * reflection, and keeps it paired with its own parameter map. Every lifecycle and game event is
 * then forwarded to all loaded plugins in load order. The object is a singleton: the two-argument
 * getInstance builds it and runs the loading, and the no-argument getInstance throws until that
 * has happened. The plugins and parameters lists are parallel by index, and onCreate checks that
 * they are the same length before it hands each plugin its map.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QdPluginsManager {
    public final static String TAG = QdPluginsManager.class.getName();
    /**
     * Prefix of every plugin class name; the constructor appends the configured name and
     * ".QdPlugin" to it.
     */
    public final static String QDPluginPackageName = "com.obvifen.plugin.";

    /**
     * Set once by the two-argument getInstance and never cleared.
     */
    private static QdPluginsManager instance = null;

    /**
     * Passed to each plugin's onCreate along with the binder.
     */
    private Activity mContext = null;
    private List<IPlugin> plugins = null;
    /**
     * Entry i holds the parameters for plugin i, so both lists must grow in step.
     */
    private List<Map<String, String>> pluginParams = null;
    protected BinderLayer mBinder = null;

    /**
     * Becomes true if any loaded plugin's type has the pay bit set, and does not change after
     * construction.
     */
    private boolean hasPay = false;

    /**
     * Usable only after getInstance(Activity, BinderLayer) has run; before that it throws
     * NullPointerException.
     */
    public static QdPluginsManager getInstance() {
        if (instance == null) {
            Log.i(TAG, "QdPluginsManager has not been initiated!");
            throw new NullPointerException();
        }

        return instance;
    }

    /**
     * Only the first call uses its arguments; later calls log and return the existing instance.
     */
    public static QdPluginsManager getInstance(Activity context, BinderLayer binder) {
        if (instance != null) {
            Log.i(TAG, "QdPluginsManager has been initiated!");
        } else {
            instance = new QdPluginsManager(context, binder);
        }

        return instance;
    }

    /**
     * Each entry in the "qdCommonSdkPlugins" section maps to the class
     * "com.obvifen.plugin.<name>.QdPlugin", so a value of "foo" loads
     * com.obvifen.plugin.foo.QdPlugin. A missing class, a failed instantiation or a missing params
     * section ends the process with exit code 1.
     */
    private QdPluginsManager(Activity context, BinderLayer binder) {
        this.mContext = context;
        this.plugins = new LinkedList<IPlugin>();
        this.pluginParams = new LinkedList<Map<String, String>>();
        this.mBinder = binder;

        Log.v(TAG, "QdPluginsManager Begin");

        // Plugin classes are resolved through the manager's own class loader, so they must be
        // reachable from it.
        ClassLoader classLoader = this.getClass().getClassLoader();

        // Each key here also names that plugin's own parameter section, and the first value under
        // the key is the plugin name.
        Map<String, List<String>> pluginNameList = QdPlatInfo.getInstance().getSection(QdPlatInfo.PluginSettings); //插件名字
        if (pluginNameList == null) {
            Log.i(TAG, "QdPluginsManager Get Null PluginList,Just Return!");
        } else {
            // Plugins are stored in the order this key set yields, and that order fixes the order
            // of every later dispatch.
            for (String key : pluginNameList.keySet()) {
                String name = null;

                List<String> list = pluginNameList.get(key);
                // An absent or empty value list for a key ends the process.
                if (list != null && list.size() > 0) {
                    name = list.get(0);
                    Log.i(TAG, String.format("PluginList get %s = %s", key, name));
                } else {
                    Log.e(TAG, "Plugin List Key Value Error!");
                    System.exit(1);
                }

                // A blank name skips loading but still reads a parameter section below, which
                // leaves pluginParams one entry longer than plugins, so onCreate will exit.
                if (name != null && name.trim().length() != 0) {
                    String className = QDPluginPackageName + name + ".QdPlugin";
                    try {
                        Class<?> clazz = classLoader.loadClass(className);
                        // Class.newInstance needs an accessible no-argument constructor; without
                        // one it raises the exceptions handled below.
                        IPlugin plug = (IPlugin) clazz.newInstance();

                        Log.i(TAG, "get plugin " + plug.getName());
                        plugins.add(plug);

                        int type = plug.getType();
                        // 类型位 4 表示支付插件
                        if ((type & IPlugin.QD_PLUGIN_TYPE_PAY) != 0) {
                            Log.i(TAG, "this is pay plugin");
                            hasPay = true;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        Log.i(TAG, "Can not load class : " + className);

                        System.exit(1);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        Log.i(TAG, "Can not init a instance of class " + className);

                        System.exit(1);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Can not init a instance of class " + className + " with illegalAccessException!");

                        System.exit(1);
                    }
                }

                //获得插件的参数
                Map<String, List<String>> pluginParams = QdPlatInfo.getInstance().getSection(key);
                // This local map hides the field of the same name; the field is reached through
                // this.pluginParams.
                if (pluginParams == null) {
                    Log.e(TAG, "Plugin " + key + " do not have params section in INI file!");
                    System.exit(1);
                }

                // Only the first value of each parameter is kept, and keys with no values are
                // dropped; for example, a key with values ["1","2"] becomes key=1.
                Map<String, String> params = new HashMap<String, String>();
                for (String pkey : pluginParams.keySet()) {
                    List<String> paramslist = pluginParams.get(pkey);
                    if (paramslist != null && paramslist.size() > 0) {
                        String pValue = paramslist.get(0);
                        params.put(pkey, pValue);
                    }
                }

                this.pluginParams.add(params);
            }
        }
    }

    public boolean hasPayPlugin() {
        return hasPay;
    }

    public void onCreate() {
        // The plugins and parameters are paired by position, so unequal counts stop the process
        // before any plugin is created.
        if (plugins.size() != pluginParams.size()) {
            Log.e(TAG, "plugins size is " + plugins.size() + " , not equal pluginParams size " + pluginParams.size());
            System.exit(1);//无法接受插件和参数个数不同的现象
        }
        Log.d(TAG, "onCreate begin");

        // Both iterators advance once per loop, giving plugin i the map at index i.
        Iterator<IPlugin> it = plugins.iterator();
        Iterator<Map<String, String>> it2 = pluginParams.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onCreate(mContext, mBinder, it2.next());
        }
        Log.d(TAG, "onCreate end");
    }

    /**
     * Unlike onCreate, this and the other forwarders do no checks and simply call every plugin in
     * load order.
     */
    public void onStart() {
        Log.d(TAG, "onStart begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onStart();
        }
        Log.d(TAG, "onStart end");

    }

    public void onResume() {
        Log.d(TAG, "onResume begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onResume();
        }
        Log.d(TAG, "onResume end");
    }

    public void onPause() {
        Log.d(TAG, "onPause begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onPause();
        }
        Log.d(TAG, "onPause end");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onRestart();
        }
        Log.d(TAG, "onRestart end");
    }

    public void onStop() {
        Log.d(TAG, "onStop begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onStop();
        }
        Log.d(TAG, "onStop end");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onDestroy();
        }
        Log.d(TAG, "onDestroy end");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onNewIntent(intent);
        }
        Log.d(TAG, "onNewIntent end");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.onActivityResult(requestCode, resultCode, data);
        }
        Log.d(TAG, "onActivityResult end");
    }

    /**
     * Every loaded plugin receives login, not just one selected plugin.
     */
    public void login() {
        Log.d(TAG, "login begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.login();
        }
        Log.d(TAG, "login end");
    }

    public void logout() {
        Log.d(TAG, "logout begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.logout();
        }
        Log.d(TAG, "logout end");
    }

    /**
     * The same map reference is passed to each plugin in turn.
     */
    public void pay(Map<String, Object> params) {
        Log.d(TAG, "pay begin");
        Iterator<IPlugin> it = plugins.iterator();
        while (it.hasNext()) {
            IPlugin plugin = it.next();
            plugin.pay(params);
        }
        Log.d(TAG, "pay end");
    }

    /**
     * Same dispatch as the methods above, written as a for-each loop.
     */
    public void onEnterServer(Map<String, Object> params) {
        Log.d(TAG, "onEnterServer begin");
        for (IPlugin plugin : plugins) {
            plugin.onEnterServer(params);
        }
        Log.d(TAG, "onEnterServer end");
    }

    public void onCreateRole(Map<String, Object> params) {
        Log.d(TAG, "onCreateRole begin");
        for (IPlugin plugin : plugins) {
            plugin.onCreateRole(params);
        }
        Log.d(TAG, "onCreateRole end");
    }

    public void onLevelUp(Map<String, Object> params) {
        Log.d(TAG, "onLevelUp begin");
        for (IPlugin plugin : plugins) {
            plugin.onLevelUp(params);
        }
        Log.d(TAG, "onLevelUp end");
    }
}
