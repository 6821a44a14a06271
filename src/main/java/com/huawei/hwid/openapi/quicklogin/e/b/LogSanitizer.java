/*
 * Formats values, bundles and intents for logging. Their text is masked through maskString unless
 * IS_DEBUG is set, in which case it passes through unchanged. Bundle and intent dumps run each
 * value through toLogString, and maskKeyValue masks a key=value string while leaving the key
 * readable.
 */
package com.huawei.hwid.openapi.quicklogin.e.b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class LogSanitizer {
    public static final boolean IS_DEBUG = com.huawei.hwid.openapi.quicklogin.a.a.k;

    /**
     * A null value becomes "null" through String.valueOf and is then masked like any other text.
     */
    public static String toLogString(Object strObj) {
        if (IS_DEBUG) {
            return String.valueOf(strObj);
        }
        return toLogString(String.valueOf(strObj));

    }

    public static String toLogString(String strPara) {
        if (IS_DEBUG) {
            return strPara;
        }
        // Empty or null text yields "" and is not passed to the masker.
        if (TextUtils.isEmpty(strPara)) {
            return "";
        }
        return maskString(strPara, true);

    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuffer sBuffer = new StringBuffer();
        for (String key : bundle.keySet()) {
            String value = toLogString(bundle.get(key));
            sBuffer.append(key).append("=").append(value).append(" ");
        }
        return sBuffer.toString();
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(intent.getAction())) {
            sb.append("act:").append(intent.getAction()).append(" ");
        }
        // Flags are always appended as a decimal number, even when the intent has no action and no
        // extras.
        sb.append(" flag:").append(intent.getFlags()).append(" ");
        if (intent.getExtras() != null) {
            sb.append(bundleToString(intent.getExtras()));
        }
        return sb.toString();
    }

    public static String maskString(String strPara, boolean replace) {
        return k.a(strPara, replace);
    }

    public static String maskKeyValue(String strPara) {
        String result = strPara;
        if (IS_DEBUG) {
            return result;
        }
        if (TextUtils.isEmpty(strPara)) {
            return "";
        }

        // keep the key readable, mask only the value part
        int kvIndex = strPara.indexOf("=");
        // Without an '=' after the first character, the text comes back unmasked. For example,
        // "sid=1234" gives kvIndex 3, so the result is "sid" followed by the masked whole string
        // from its index 3 onward.
        if (kvIndex > 0) {
            result = strPara.substring(0, kvIndex) + maskString(strPara, true).substring(kvIndex);
        }
        return result;
    }
}
