package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.stubs.CommonServer;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper doing the host's part: starts the common server stand-in, launches the game's
 * activity and records the events the game gets.
 */
public class GameHost {
    public final CommonServer server;
    /**
     * Each entry is {code, extra}, the extra being the Bundle the game got.
     */
    public final List<Object[]> events = new CopyOnWriteArrayList<Object[]>();
    public ActivityController<? extends AppActivity> controller;
    public AppActivity activity;

    public GameHost(boolean logcatEnable, boolean payEnable) {
        // The server starts before any launch, since launching makes the SDK send its first
        // requests.
        server = CommonServer.start(logcatEnable, payEnable);
        ICommonCallback game = AppActivity.callback;
        // Each new GameHost wraps whatever callback is current and chains to it, so the game still
        // gets every event. A wrapper from an earlier host in the same class load keeps recording
        // as well.
        AppActivity.callback = (current, what, msg, extra) -> {
            events.add(new Object[] {current, extra});
            game.commonCallFunc(current, what, msg, extra);
        };
    }

    public GameHost launch(Class<? extends AppActivity> type) {
        // setup drives the activity through create, start and resume, so the SDK is initialised
        // when launch returns.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        return this;
    }

    public GameHost launch() {
        return launch(AppActivity.class);
    }

    public BinderLayer sdk() {
        // The factory is asked on each call and is given the wrapped callback, so answers are
        // recorded.
        return CommonSdkFactory.getSdk(activity, AppActivity.callback);
    }

    public void call(int action, Map<String, Object> params) {
        sdk().doCallFunc(action, new String[2], params, null);
    }

    /** Idles the main looper until the condition holds, for ten seconds at the most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs everything posted to the main thread, such as HuaweiPay's answer,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always checked at least once, even if the deadline has passed.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain");
            }
            try {
                // Short sleeps give background threads, such as the looper and the server, time to
                // progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean logged(String text) {
        // Any tag and any level counts, and logs gathered earlier in the same test match too.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so contains never meets a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
    }

    public int count(int code) {
        int n = 0;
        for (Object[] event : events) {
            // event[0] is the boxed code; it is unboxed here for the comparison.
            n += (int) event[0] == code ? 1 : 0;
        }
        return n;
    }

    /** Waits until the game has got that code and returns the bundle it last came with. */
    public Bundle await(int code) {
        until(() -> count(code) > 0);
        Bundle last = null;
        for (Object[] event : events) {
            // The last match wins: with events {100,a},{120,b},{120,c}, await(120) returns c.
            last = (int) event[0] == code ? (Bundle) event[1] : last;
        }
        return last;
    }

    /**
     * The app's assets with target/test-assets.ap_ (src/test/assets) over them, as a packager
     * would ship its own settings.
     */
    public static AssetManager packaged(AssetManager app) {
        try {
            // ApkAssets and the two AssetManager methods are not public API, so they are reached
            // by reflection.
            Class<?> apkAssets = Class.forName("android.content.res.ApkAssets");
            Object[] own = (Object[]) AssetManager.class.getMethod("getApkAssets").invoke(app);
            // One slot longer than the app's own list; the app's entries are copied first and the
            // test package is placed last.
            Object all = Array.newInstance(apkAssets, own.length + 1);
            System.arraycopy(own, 0, all, 0, own.length);
            Array.set(all, own.length, apkAssets.getMethod("loadFromPath", String.class).invoke(null, "target/test-assets.ap_"));
            AssetManager assets = AssetManager.class.getConstructor().newInstance();
            // A fresh AssetManager gets the combined list, and the app's manager is left as it
            // was.
            AssetManager.class.getMethod("setApkAssets", all.getClass(), boolean.class).invoke(assets, all, false);
            return assets;
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The game's activity with a packager's settings. */
    public static class PackagedActivity extends AppActivity {
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // The manager is built on first use, when super.getAssets can already reach the base
            // context, and then kept so every call returns the same one.
            if (assets == null) {
                assets = packaged(super.getAssets());
            }
            return assets;
        }
    }
}
