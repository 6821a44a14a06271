// Stand-in for the Huawei SDK (stubs/): RSA (SHA256withRSA) signature check of pay results.
package com.android.huawei.pay.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class Rsa {
    /** Returns false, never throws, for a missing or unreadable key or signature. */
    public static boolean doCheck(String content, String sign, String publicKeyBase64) {
        if (content == null || sign == null || sign.isEmpty()
                || publicKeyBase64 == null || publicKeyBase64.isEmpty()) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.getDecoder().decode(publicKeyBase64);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
