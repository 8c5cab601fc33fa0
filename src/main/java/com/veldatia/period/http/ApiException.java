package com.veldatia.period.http;

/**
 * The server's business error, RetrofitClient.APIException under the name its callers use. A
 * failed envelope (code != 200) and the first entry of an "errors" body both reach subscribers as
 * this type.
 */
public class ApiException extends RetrofitClient.APIException {

    /**
     * No code and no message; ErrorMessageFactory then shows its generic failure text.
     */
    public ApiException() {
        this(0, null);
    }

    public ApiException(int code, String message) {
        super(code, message);
    }
}
