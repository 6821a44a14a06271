// Stand-in for the Huawei SDK (stubs/): plain data holder for operation log info.
package com.huawei.hwid.openapi.quicklogin.datatype;

public class e {
}
