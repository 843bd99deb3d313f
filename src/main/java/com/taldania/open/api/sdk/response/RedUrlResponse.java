/*
 * Response holding one domain object, tagged to be read from the url key inside the data object,
 * the way JsonConverter's Reader resolves an owner and a name.
 */
package com.taldania.open.api.sdk.response;

import com.taldania.open.api.sdk.OpenApiResponse;
import com.taldania.open.api.sdk.domain.RedUrlDomain;
import com.taldania.open.api.sdk.internal.mapping.ApiField;

public class RedUrlResponse extends OpenApiResponse {


    @ApiField(owner = "data", value = "url")
    private RedUrlDomain redUrl;


    public RedUrlDomain getRedUrl() {
        return redUrl;
    }

    public void setRedUrl(RedUrlDomain redUrl) {
        this.redUrl = redUrl;
    }
}
