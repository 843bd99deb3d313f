/*
 * Turns every reported JSON parse error into ApiException, whose message is invalid json: followed
 * by the offending text.
 */
package com.taldania.open.api.sdk.util.json;

import com.taldania.open.api.sdk.exception.ApiException;

/**
 * 以 ApiException 报告 JSON 格式错误
 */
public class ExceptionErrorListener {

    public void error(String text, Throwable cause) throws ApiException {
        throw new ApiException("invalid json: " + text, cause);
    }
}
