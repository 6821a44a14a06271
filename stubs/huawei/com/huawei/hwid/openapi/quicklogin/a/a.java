// Stand-in for the Huawei SDK (stubs/): quick-login config holding the debug switch (off).
package com.huawei.hwid.openapi.quicklogin.a;

public class a {
    public static final boolean k = false;
}
