/*
 * Collects request parameters as text, converting each value when it is stored so that signing and
 * encoding later see strings only.
 */
package com.taldania.open.api.sdk.util;

import com.taldania.open.api.sdk.constant.OpenApiSdkConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 值为字符串的 HashMap, put(String, Object) 存入值的字符串形式
 */
public class StringHashMap extends HashMap<String, String> {

    public StringHashMap() {
    }

    public StringHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Date 按 DATE_TIME_FORMAT 和 DATE_TIMEZONE 格式化, 其他值取 toString(), null 不存入
     *
     * @param key
     * @param value
     * @return
     */
    public String put(String key, Object value) {
        // A null value is dropped, leaving any earlier mapping in place. Calls with a String value
        // bind at compile time to the inherited put(String, String), skip this method and can
        // store null.
        if (value == null) {
            return null;
        }
        String strValue;
        if (value instanceof Date) {
            // A new SimpleDateFormat on every call, because that class keeps mutable state and
            // cannot be shared between threads.
            DateFormat format = new SimpleDateFormat(OpenApiSdkConstants.DATE_TIME_FORMAT);
            format.setTimeZone(TimeZone.getTimeZone(OpenApiSdkConstants.DATE_TIMEZONE));
            strValue = format.format((Date) value);
        } else {
            strValue = value.toString();
        }
        // Returns the previous string value, as HashMap.put does.
        return super.put(key, strValue);
    }
}
