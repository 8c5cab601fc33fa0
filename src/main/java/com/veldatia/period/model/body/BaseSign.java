/*
 * Builds request signing values. The JSON body is Base64-encoded, and the app key joined with that
 * encoding is run through an HMAC under a secret and then Base64-encoded again.
 */
package com.veldatia.period.model.body;

import com.veldatia.period.util.BlackTech;
import com.veldatia.period.util.Coder;

public class BaseSign {
    public static final String KEY = "YOUR_APP_KEY";
    public static final String QA_KEY = "YOUR_APP_KEY";
    public static final String QA_SECRET = "YOUR_QA_SECRET";
    public static final String SECRET = "YOUR_SECRET";

    /**
     * Encodes the string's bytes in the platform default charset. A null input or any encoding
     * error prints a stack trace and returns null.
     */
    public String contextParams(String jsonString) {
        String str = null;
        try {
            byte[] b = Coder.encryptBASE64(jsonString.getBytes());
            str = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String signature(String data) {
        // Key and secret are picked by the same production check, so the two settings switch
        // together.
        String key = BlackTech.isApiProduction() ? KEY : QA_KEY;
        String secret = BlackTech.isApiProduction() ? SECRET : QA_SECRET;
        String str = null;
        String encodedParams = contextParams(data);
        String keyAndParams = key + encodedParams;
        try {
            byte[] b = Coder.encryptHMAC(keyAndParams.getBytes(), secret);
            str = new String(Coder.encryptBASE64(b));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    public String app_key;

    public String context_params;

    public String sign;
}
