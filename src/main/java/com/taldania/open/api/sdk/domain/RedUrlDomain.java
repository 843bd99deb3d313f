/*
 * Carries one red-packet URL, read from the JSON key url by @ApiField mapping.
 */
package com.taldania.open.api.sdk.domain;

import com.taldania.open.api.sdk.internal.mapping.ApiField;

/**
 * 红包地址
 */
public class RedUrlDomain {

    @ApiField("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
