package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.exception.ApiException;

/**
 * OpenApiClient.
 */
public interface OpenApiClient {

    /**
     * Service 与 OpenApiClient 之间的执行桥
     *
     * @param request
     * @param <T>
     * @return 解析后的响应对象
     *
     * @throws ApiException
     */
    <T extends OpenApiResponse> T execute(OpenApiRequest<T> request) throws ApiException;

    /**
     * @return 返回当前用户的 user_key
     */
    String getUserKey();

}
