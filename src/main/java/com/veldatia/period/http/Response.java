/*
 * Envelope of each MoonApi reply. Success means code equals Constants.OK, whatever message holds.
 */
package com.veldatia.period.http;

import com.veldatia.period.util.Constants;

public class Response<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == Constants.OK;
    }
}
