/*
 * Gson parses an error body's top-level errors array into this list of code and message entries.
 */
package com.veldatia.period.http;

import java.util.List;

public class ApiError {

    public List<ErrorResponse> errors;

    public List<ErrorResponse> getErrors() {
        return errors;
    }

    @SuppressWarnings("unused")
    public class ErrorResponse {
        public int code;
        public String message;
    }
}
