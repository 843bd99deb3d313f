/*
 * Sends form-encoded HTTP requests through HttpURLConnection and returns the raw reply bytes with
 * the charset named in Content-Type. doPost and doGet both encode parameters with buildQuery and
 * open a configured connection with getConnection. They then read through getResponse, which turns
 * any status outside 2xx into IOException. Each call uses its own connection and disconnects it in
 * finally.
 */
package com.taldania.open.api.sdk.util;

import com.taldania.open.api.sdk.constant.OpenApiSdkConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class WebUtils {

    /**
     * 以表单方式发送 POST 请求
     */
    public static HttpResponse doPost(String url, Map<String, Object> params, String charset,
                                      int connectTimeout, int readTimeout,
                                      Map<String, String> headers) throws IOException {
        // Encoding happens before any connection opens, so an unsupported charset fails with
        // UnsupportedEncodingException and nothing is sent.
        byte[] body = buildQuery(params, charset).getBytes(charset);
        HttpURLConnection conn = getConnection(url, "POST", connectTimeout, readTimeout, headers);
        // Set after getConnection, so it replaces any Content-Type given in headers.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
        // Must precede getOutputStream, which otherwise throws ProtocolException.
        conn.setDoOutput(true);
        try {
            // Closing the stream completes the body before getResponse asks for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return getResponse(conn);
        } finally {
            // Runs after getResponse has copied the whole body, and also when the status check
            // throws.
            conn.disconnect();
        }
    }

    /**
     * 参数拼接到地址后发送 GET 请求
     */
    public static HttpResponse doGet(String url, Map<String, Object> params, String charset,
                                     int connectTimeout, int readTimeout,
                                     Map<String, String> headers) throws IOException {
        String query = buildQuery(params, charset);
        // No question mark is added for an empty query; url must not already carry a query, since
        // the parameters follow a new question mark.
        HttpURLConnection conn = getConnection(query.isEmpty() ? url : url + "?" + query, "GET",
                connectTimeout, readTimeout, headers);
        try {
            return getResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection getConnection(String url, String method, int connectTimeout,
                                                   int readTimeout, Map<String, String> headers)
            throws IOException {
        // openConnection does not connect yet; the settings below take effect when the request is
        // actually sent.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Entries from headers are applied afterwards and can replace this User-Agent.
        conn.setRequestProperty("User-Agent", OpenApiSdkConstants.SDK_USER_AGENT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private static String buildQuery(Map<String, Object> params, String charset) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            // Parameters follow the map's iteration order, which is unspecified for a HashMap.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // String.valueOf writes a null value as the text null rather than skipping it;
                // URLEncoder turns a space into +, so get user becomes get+user.
                query.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), charset));
            }
        }
        return query.toString();
    }

    /**
     * HTTP 错误状态抛出 IOException
     */
    private static HttpResponse getResponse(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        // Any status outside 200..299, for example 404 or 500, throws before the body is read, so
        // the error body is not returned.
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
        }
        String charset = null;
        String contentType = conn.getContentType();
        if (contentType != null) {
            // Parameters are split on semicolons and matched case-insensitively, so
            // application/json;charset=utf-8 yields utf-8; if charset appears twice, the later one
            // wins.
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset=")) {
                    charset = param.substring("charset=".length());
                }
            }
        }
        return new HttpResponse(data.toByteArray(), charset);
    }

    /**
     * HTTP 响应
     */
    public static class HttpResponse {

        /**
         * Stored and returned as the same array, with no copy made.
         */
        private final byte[] responseBodyData;

        /**
         * Kept exactly as written in the header, case and any quotes included.
         */
        private final String charset;

        public HttpResponse(byte[] responseBodyData, String charset) {
            this.responseBodyData = responseBodyData;
            this.charset = charset;
        }

        /**
         * @return 响应内容
         */
        public byte[] getResponseBodyData() {
            return responseBodyData;
        }

        /**
         * @return Content-Type 中的字符集, 没有时为 null
         */
        public String getCharset() {
            return charset;
        }
    }
}
