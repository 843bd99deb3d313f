/*
 * Holds the fields every open-platform reply shares. The error code and message are filled through
 * @ApiField mapping. The decrypted body text and the sent parameters carry no @ApiField, so they
 * are filled only through their setters.
 */
package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.constant.OpenApiSdkConstants;
import com.taldania.open.api.sdk.internal.mapping.ApiField;

import java.util.Map;

/**
 * 开放平台响应的基类
 */
public class OpenApiResponse {

    /**
     * 错误码
     */
    @ApiField(OpenApiSdkConstants.ERROR_CODE)
    private Integer code;

    /**
     * 错误信息
     */
    @ApiField("msg")
    private String msg;

    /**
     * 解密后的响应内容
     */
    private String responseBody;

    /**
     * 请求时发送的参数
     */
    private Map<String, String> stringParamMap;

    /**
     * 错误码等于 SUCCESS_ERROR_CODE_VALUE 时请求成功
     *
     * @return
     */
    public boolean isRequestSuccess() {
        // The constant is the receiver, so a reply without a code key (code null) gives false
        // rather than a NullPointerException; code 0 passes and code 8 fails in the converter
        // test.
        return OpenApiSdkConstants.SUCCESS_ERROR_CODE_VALUE.equals(code);
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null until setResponseBody is called.
     */
    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public Map<String, String> getStringParamMap() {
        return stringParamMap;
    }

    public void setStringParamMap(Map<String, String> stringParamMap) {
        this.stringParamMap = stringParamMap;
    }
}
