package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.exception.ApiException;

/**
 * 开放平台结果解析器
 */
public interface OpenApiParser<T extends OpenApiResponse> {

    /**
     * @param body
     * @return
     */
    public T parse(String body) throws ApiException;

    /**
     * 返回响应类型
     *
     * @return
     */
    public Class<T> getResponseClass() throws ApiException;
}
