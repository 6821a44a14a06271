// Stand-in for the Huawei SDK (stubs/): operation log that records each reported code.
package com.huawei.hwid.openapi.quicklogin.e.a;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<Integer> reportedCodes = new ArrayList<Integer>();

    public d() {
    }

    public static void reportOperation(d outer, int code, com.huawei.hwid.openapi.quicklogin.datatype.e info) {
        synchronized (outer) {
            outer.reportedCodes.add(code);
        }
    }

    public synchronized List<Integer> getReportedCodes() {
        return new ArrayList<Integer>(reportedCodes);
    }
}
