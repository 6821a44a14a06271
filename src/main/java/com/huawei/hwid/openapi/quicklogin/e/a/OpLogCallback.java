/*
 * Reports operation 1002 through the outer d with the stored info whether the request succeeds (a)
 * or fails (b). On success it also parses the "res_content" string with the given response type
 * and calls c on any non-null result. The context argument is not kept.
 */
package com.huawei.hwid.openapi.quicklogin.e.a;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.c.f;

class OpLogCallback implements com.huawei.hwid.openapi.quicklogin.c.b.a.a {
    final d outer;
    private com.huawei.hwid.openapi.quicklogin.datatype.e info;

    public OpLogCallback(d outer, Context context, com.huawei.hwid.openapi.quicklogin.datatype.e info) {
        this.outer = outer;
        this.info = info;
    }

    public void a(f respType, Bundle data) {
        com.huawei.hwid.openapi.quicklogin.e.b.e.a("OpLogUtil", "onSuccess");
        d.reportOperation(this.outer, 1002, this.info);
        try {
            // Parsing runs only after the report is sent, so an exception here cannot stop the
            // report; any exception is swallowed.
            com.huawei.hwid.openapi.quicklogin.c.a.b r = respType.a(data.getString("res_content"));
            if (r != null) {
                r.c();
            }
        } catch (Exception e) {
        }
    }

    public void b(f respType, Bundle data) {
        com.huawei.hwid.openapi.quicklogin.e.b.e.a("OpLogUtil", "onFail");
        d.reportOperation(this.outer, 1002, this.info);
    }
}
