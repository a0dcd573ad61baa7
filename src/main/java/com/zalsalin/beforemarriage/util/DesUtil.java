package com.zalsalin.beforemarriage.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) for the secrets sent to the server; only the first 8 bytes of the key
 * count. The result is Base64 without line breaks.
 */
public class DesUtil {

    public static String encrypt(String data, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
