package com.obvifen.platinfo.api;

import static org.junit.Assert.assertFalse;

import com.android.huawei.pay.plugin.HuaweiPay;
import com.obvifen.commonsdk.IBinderCall;

import java.util.Map;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayFailuresTest {

    @Test
    public void noPayNumberUnpaidAndPendingAnswers() {
        GameHost host = new GameHost(false, false).launch();
        // without a price the server gives no pay number, and the channel pay is not opened
        Map<String, Object> noPrice = PayTest.order("6");
        noPrice.remove("price");
        host.call(IBinderCall.Action_Qd_Open_Pay, noPrice);
        // until idles the main looper so the posted toast appears; 602 is the code the toast
        // shows.
        GameHost.until(() -> GameHost.toasted("cCode 602"));
        // No return-code log means HuaweiPay.startPay was never reached.
        assertFalse(GameHost.logged("payment return code"));

        host.call(IBinderCall.Action_Qd_Open_Pay, PayTest.order("6"));
        GameHost.until(() -> GameHost.logged("payment return code :" + HuaweiPay.UNPAID));
        assertFalse(GameHost.logged("支付成功"));

        // setReturnCode is static and stays in force for later pays in this process.
        HuaweiPay.setReturnCode("30002");
        host.call(IBinderCall.Action_Qd_Open_Pay, PayTest.order("6"));
        GameHost.until(() -> GameHost.logged("支付结果查询超时！"));
        assertFalse(GameHost.logged("支付成功"));
    }
}
