/*
 * Checks the full pay path. The order goes to payno.php, and the pay number it returns is written
 * back into the game's map as comsdkOrder and forwarded to the channel as requestId. The channel's
 * paid answer is then refused by the signature check.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.huawei.pay.plugin.HuaweiPay;
import com.obvifen.commonsdk.IBinderCall;
import com.obvifen.stubs.CommonServer;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A minimal order shared with PayFailuresTest; price and amount are deliberately different so
     * the tests can tell which one is used.
     */
    public static Map<String, Object> order(String price) {
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("price", price);
        order.put("amount", "60");
        order.put("moneyName", "Gems");
        return order;
    }

    @Test
    public void payTakesACommonPayNumberThenChecksTheChannelsAnswer() {
        GameHost host = new GameHost(false, false).launch();
        HuaweiPay.setReturnCode("0");
        Map<String, Object> order = order("6");
        host.call(IBinderCall.Action_Qd_Open_Pay, order);
        // no pay public key ships, so the check refuses the paid answer
        GameHost.until(() -> GameHost.logged("支付成功，但验签失败！"));

        assertTrue(CommonServer.field(host.server.await("payno.php", 1, 0).get(0), "data").contains("\"price\":\"6\""));
        // The SDK writes the pay number into the very map the game passed in.
        assertNotNull(order.get("comsdkOrder"));
        assertTrue(GameHost.logged("requestId=" + order.get("comsdkOrder")));
        // The channel amount comes from price "6" written with two decimals, not from amount "60".
        assertTrue(GameHost.logged("amount=6.00"));
    }
}
