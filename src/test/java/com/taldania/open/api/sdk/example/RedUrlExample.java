/*
 * Command-line demo that builds one retrying client from the first two arguments and asks for a
 * red-packet URL for each further argument. It prints the URL or the error code and message per
 * user, so one failure does not stop the rest.
 */
package com.taldania.open.api.sdk.example;

import com.taldania.open.api.sdk.AutoRetryOpenApiClient;
import com.taldania.open.api.sdk.OpenApiClient;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.request.RedUrlRequest;

/**
 * 示例: 参数为 USER_KEY USER_SECRET USER_ID..., 打印每个用户的红包地址
 */
public class RedUrlExample {

    public static void main(String[] args) {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException here.
        OpenApiClient client = new AutoRetryOpenApiClient(args[0], args[1]);
        for (int i = 2; i < args.length; i++) {
            RedUrlRequest request = new RedUrlRequest();
            request.setUserId(args[i]);
            try {
                System.out.println(args[i] + ": " + client.execute(request).getRedUrl().getUrl());
            } catch (ApiException e) {
                System.out.println(args[i] + ": error " + e.getErrorCode() + " " + e.getMessage());
            }
        }
    }
}
