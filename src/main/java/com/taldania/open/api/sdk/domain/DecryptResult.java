/*
 * Holds the outer reply, whose single data string is still the encrypted payload.
 */
package com.taldania.open.api.sdk.domain;

/**
 * 开放平台响应的外层, data 为加密后的数据
 */
public class DecryptResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
