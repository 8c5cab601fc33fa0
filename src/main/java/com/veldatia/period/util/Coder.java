package com.veldatia.period.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名用的编码工具：BASE64 编码与 HMAC 摘要。
 */
public class Coder {

    /**
     * HMAC 算法
     */
    public static final String KEY_MAC = "HmacSHA256";

    /**
     * BASE64 编码，不换行（NO_WRAP），结果可以直接放进 JSON 字段。
     */
    public static byte[] encryptBASE64(byte[] data) throws Exception {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * 用 key（UTF-8 字节）对 data 做 HMAC 摘要，返回原始摘要字节。
     */
    public static byte[] encryptHMAC(byte[] data, String key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), KEY_MAC);
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(data);
    }
}
