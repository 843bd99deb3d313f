/*
 * Adds error reporting to JSONReader: parsing still goes through fastjson, and its JSONException
 * is handed to the listener.
 */
package com.taldania.open.api.sdk.util.json;

import com.alibaba.fastjson.JSONException;

/**
 * 格式错误的 JSON 交给 listener 处理
 */
public class JSONValidatingReader extends JSONReader {

    private final ExceptionErrorListener listener;

    public JSONValidatingReader(ExceptionErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public Object read(String string) {
        try {
            return super.read(string);
        } catch (JSONException e) {
            listener.error(string, e);
            // Reached only if error returns normally, which the listener's code never does.
            return null;
        }
    }
}
