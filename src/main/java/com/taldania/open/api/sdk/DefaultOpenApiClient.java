/*
 * Turns an OpenApiRequest into a signed HTTP call and a typed response. sendHttpRequest merges the
 * request's parameters with user_key, timestamp, req_id and a sign computed with userSecret, sends
 * POST or GET, and returns the raw HTTP response together with the signed parameter map. execute0
 * decodes that body, takes its data field, decrypts it with userSecret as the AES key, parses the
 * plain text into the request's response class and throws when the response reports failure. The
 * request supplies the response class that the JSON parser is built for.
 */
package com.taldania.open.api.sdk;

import com.alibaba.fastjson.JSON;
import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.constant.OpenApiSdkConstants;
import com.taldania.open.api.sdk.domain.DecryptResult;
import com.taldania.open.api.sdk.enums.HttpMethod;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.exception.ApiNetworkException;
import com.taldania.open.api.sdk.exception.ApiRepeatRequestException;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import com.taldania.open.api.sdk.internal.parser.json.ObjectJsonParser;
import com.taldania.open.api.sdk.util.RandomUtil;
import com.taldania.open.api.sdk.util.SignUtil;
import com.taldania.open.api.sdk.util.StringHashMap;
import com.taldania.open.api.sdk.util.StringUtils;
import com.taldania.open.api.sdk.util.WebUtils;
import com.taldania.open.api.sdk.util.security.aes.AESEncryption;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultOpenApiClient implements OpenApiClient {

    /**
     * 用户集成标识
     */
    protected String userKey;

    /**
     * 用户集成表示的密钥
     */
    protected String userSecret;

    /**
     * 连接超时时间(ms)
     */
    protected int connectTimeout = OpenApiSdkConstants.DEFAULT_CONNECT_TIMEOUT;

    /**
     * 读取超时时间(ms)
     */
    protected int readTimeout = OpenApiSdkConstants.DEFAULT_READ_TIMEOUT;

    /**
     * 是否检查请求
     */
    protected boolean needCheckRequest = true;

    /**
     * 新建OpenApiClient实例
     *
     * @param userKey
     * @param userSecret
     */
    public DefaultOpenApiClient(String userKey, String userSecret) {
        this.userKey = userKey;
        this.userSecret = userSecret;
    }

    /**
     * 新建OpenApiClient实例
     *
     * @param userKey
     * @param userSecret
     * @param connectTimeout 连接超时时间(ms)
     * @param readTimeout    读取超时时间(ms)
     */
    public DefaultOpenApiClient(String userKey, String userSecret,
                                int connectTimeout, int readTimeout) {
        this(userKey, userSecret);

        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public <T extends OpenApiResponse> T execute(OpenApiRequest<T> request)
            throws ApiException {
        // A new parser is built on each call from the class the request derived from its generic
        // type, so one client serves any request type.
        OpenApiParser<T> parser = new ObjectJsonParser<>(request.getResponseClass());
        return execute0(request, parser);
    }

    /**
     * 返回解析后的响应对象
     *
     * @param request
     */
    private <T extends OpenApiResponse> T execute0(OpenApiRequest<T> request,
                                                   OpenApiParser<T> parser) throws ApiRuleException,
            ApiNetworkException, ApiException {
        // 检查请求
        if (needCheckRequest) {
            try {
                // Runs before anything is sent, so a rule violation costs no network call; turning
                // needCheckRequest off skips it entirely.
                request.check();
            } catch (ApiRuleException e) {
                throw e;
            }
        }
        // 发送http请求
        Map<String, Object> httpResultMap = this.sendHttpRequest(request);
        // sendHttpRequest always returns a map; a null map ends the call with a null
        // response.
        if (httpResultMap == null) {
            return null;
        }
        T sdkResponse = null;
        WebUtils.HttpResponse httpResponse = (WebUtils.HttpResponse) httpResultMap
                .get("response");
        String responseBody = null;
        byte[] responseBodyData = httpResponse.getResponseBodyData();
        try {
            // When the HTTP response reports no charset, the bytes are decoded with the JVM's
            // default charset.
            if (httpResponse.getCharset() == null) {
                responseBody = new String(responseBodyData);
            } else {
                responseBody = new String(responseBodyData,
                        httpResponse.getCharset());
            }

        } catch (UnsupportedEncodingException e) {
            throw new ApiException(e);
        }
        // 数据进行解密
        try {
            // The body is read as a JSON envelope whose data field holds the AES-encrypted
            // payload; after decryption responseBody holds the plain text, which is what the
            // response keeps and what the error exceptions below carry.
            DecryptResult result = JSON.parseObject(responseBody,DecryptResult.class);
            String data = result.getData();
            responseBody = AESEncryption.decrypt(data,this.userSecret);
            sdkResponse = parser.parse(responseBody);
            sdkResponse.setResponseBody(responseBody);

        } catch (RuntimeException e) {
            // Runtime failures from JSON parsing, decryption or the parser pass through unwrapped,
            // while checked exceptions become ApiException.
            throw e;

        } catch (Exception e) {
            throw new ApiException(e);
        }

        // 设置请求参数
        sdkResponse.setStringParamMap((Map) httpResultMap
                .get("stringParamMap"));

        // Failure is split by code so error_repeat_request becomes ApiRepeatRequestException,
        // which the retrying subclass retries by type, while any other code becomes a plain
        // ApiException with the decrypted body attached.
        if (!sdkResponse.isRequestSuccess()) {
            Integer code = sdkResponse.getCode();
            if (ErrorCodeConstants.error_repeat_request.equals(code)) {
                throw new ApiRepeatRequestException(code, sdkResponse.getMsg());
            }else{

                throw new ApiException(code, sdkResponse.getMsg(),
                        responseBody);

            }

        }
        return sdkResponse;
    }

    /**
     * 进行http请求
     *
     * @param request
     * @return key->String:stringParamMap,value->StringHashMap<String,Object>:地址参数
     *     key->String:response,value->HttpResponse:http请求响应结果
     */
    public <T extends OpenApiResponse> Map<String, Object> sendHttpRequest(
            OpenApiRequest<T> request) throws ApiException {
        // The keys "response" and "stringParamMap" put below are read back by execute0 under the
        // same names.
        Map<String, Object> result = new HashMap<>(4);
        StringHashMap allStringParamMap;
        Map<String, Object> allParamMap;
        if (request.getParamMap() != null) {
            Map<String, Object> applicationParamMap = request.getParamMap();

            allStringParamMap = new StringHashMap(
                    applicationParamMap.size());
            allParamMap = new HashMap<>(
                    applicationParamMap.size());

            // 构建用户参数(process App level parameter)
            Set<Map.Entry<String, Object>> entries = applicationParamMap
                    .entrySet();
            String name;
            Object value;
            for (Map.Entry<String, Object> entry : entries) {
                name = entry.getKey();
                value = entry.getValue();

                // Entries with a null or empty name or a null value are dropped, so they are
                // neither sent nor signed.
                if (name == null || StringUtils.isEmpty(name)
                        || value == null) {
                    continue;
                }

                allParamMap.put(name, value);
                allStringParamMap.put(name, value);
            }
        } else {
            allStringParamMap = new StringHashMap(0);
            allParamMap = new HashMap<>(0);
        }

        // 增加默认参数：用户集成标识、时间戳和请求id(process system level parameter)
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String req_id = new StringBuilder(16).append(System.currentTimeMillis())
                .append(RandomUtil.getRandomString(3)).toString();
        // System parameters are put after the request's own, so a request parameter with one of
        // these names or sign is overwritten by the client's value.
        allParamMap.put("user_key", this.userKey);
        allParamMap.put("timestamp", timestamp);
        allParamMap.put("req_id", req_id);
        allStringParamMap.put("user_key", this.userKey);
        allStringParamMap.put("timestamp", timestamp);
        allStringParamMap.put("req_id", req_id);
        // 构建SIGN
        String sign = SignUtil.buildSign(userSecret,
                allStringParamMap);
        allParamMap.put("sign", sign);
        allStringParamMap.put("sign", sign);

        // 发起HTTP请求
        // 链接URL
        StringBuilder requestUrl = new StringBuilder(request.getApiBasePath())
                .append(request.getApiSubPath());
        WebUtils.HttpResponse response;
        try {
            HttpMethod httpMethod = request.getHttpMethod();
            // Only POST uses doPost; every other method is sent as GET with the same parameters,
            // charset, timeouts and request headers.
            switch (httpMethod) {
                case POST:
                    response = WebUtils.doPost(requestUrl.toString(),
                            allParamMap, OpenApiSdkConstants.DEFAULT_CHARSET, connectTimeout,
                            readTimeout, request.getHeaderMap());
                    break;
                default:// 其余方式发送GET请求
                    response = WebUtils.doGet(requestUrl.toString(),
                            allParamMap, OpenApiSdkConstants.DEFAULT_CHARSET, connectTimeout,
                            readTimeout, request.getHeaderMap());
            }
        } catch (IOException e) {
            // 此错误表明错误发生在 send 或 response
            throw new ApiNetworkException(e);
        }
        result.put("response", response);
        result.put("stringParamMap", allStringParamMap);
        return result;
    }

    /**
     * 设置是否检查请求
     *
     * @param needCheckRequest
     */
    public void setNeedCheckRequest(boolean needCheckRequest) {
        // Affects every later execute call on this client; when false, request.check() is never
        // invoked.
        this.needCheckRequest = needCheckRequest;
    }

    /**
     * @return userKey
     */
    @Override
    public String getUserKey() {
        return userKey;
    }

    /**
     * @param userKey 要设置的 userKey
     */
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * @return userSecret
     */
    public String getUserSecret() {
        return userSecret;
    }

    /**
     * @param userSecret 要设置的 userSecret
     */
    public void setUserSecret(String userSecret) {
        // userSecret is passed to the sign builder and also used as the AES key for decrypting
        // responses, so changing it affects both on the next call.
        this.userSecret = userSecret;
    }

    /**
     * @return connectTimeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @return readTimeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @return needCheckRequest
     */
    public boolean isNeedCheckRequest() {
        return needCheckRequest;
    }
}
