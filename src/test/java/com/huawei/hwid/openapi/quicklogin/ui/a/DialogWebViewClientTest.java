/*
 * Tests how DialogWebViewClient handles URLs in a login dialog's WebView. A resultwap URL must
 * close the dialog and report a result to the listener set in setUp, whether it arrives through
 * shouldOverrideUrlLoading or through onPageStarted. The dialog's getResult is true only for
 * cancel. Other URLs stay inside the dialog. results collects each reported result in order.
 */
package com.huawei.hwid.openapi.quicklogin.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.huawei.hwid.openapi.quicklogin.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogWebViewClientTest {
    private final List<String> results = new ArrayList<>();
    private WebView view;

    /**
     * Shows a fresh dialog, sends one resultwap URL through the chosen path, and checks that the
     * dialog is no longer showing.
     */
    private a handle(String query, boolean pageStarted) {
        a dialog = new a(RuntimeEnvironment.getApplication());
        dialog.show();
        DialogWebViewClient client = new DialogWebViewClient(dialog);
        String url = "https://h/resultwap?" + query;
        if (pageStarted) {
            client.onPageStarted(view, url, null);
        } else {
            // On the override path the client must claim the URL by returning true.
            assertTrue(client.shouldOverrideUrlLoading(view, url));
        }
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Before
    public void setUp() {
        // The listener is installed before each test, and the lambda keeps only the result string
        // and ignores data.
        b_2.a().setListener((result, data) -> results.add(result));
        view = new WebView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resultUrlsReportAndDismiss() {
        assertTrue(handle("cancel", false).getResult());
        assertFalse(handle("ok", false).getResult());
        // A query holding both ok and cancel counts as cancel, which the third entry of the
        // expected list confirms.
        assertTrue(handle("ok&cancel", false).getResult());
        assertTrue(handle("cancel", true).getResult());
        assertFalse(handle("ok", true).getResult());
        assertEquals(Arrays.asList("cancel", "ok", "cancel", "cancel", "ok"), results);
        // None of the resultwap URLs is ever loaded into the WebView.
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void otherPagesStayInTheDialog() {
        a dialog = new a(RuntimeEnvironment.getApplication());
        DialogWebViewClient client = new DialogWebViewClient(dialog);
        // Returning false hands this URL back to the WebView instead of loading it in the dialog.
        assertFalse(client.shouldOverrideUrlLoading(view, " tel:123"));
        // An ordinary page is claimed and loaded into the same view, as the last loaded URL
        // confirms.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://h/page"));
        assertEquals("https://h/page", shadowOf(view).getLastLoadedUrl());
        client.onPageFinished(view, "https://h/page");
        assertEquals(View.VISIBLE, dialog.g.getVisibility());
        // None of these URLs reports a result.
        assertTrue(results.isEmpty());
    }
}
