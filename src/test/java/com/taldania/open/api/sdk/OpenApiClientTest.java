package com.taldania.open.api.sdk;

import com.taldania.open.api.sdk.constant.ErrorCodeConstants;
import com.taldania.open.api.sdk.exception.ApiException;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import com.taldania.open.api.sdk.request.RedUrlRequest;
import org.junit.Test;

import static org.junit.Assert.*;

public class OpenApiClientTest {

    private static final String KEY = "test-key";

    private static final String SECRET = "0123456789abcdef";

    private static RedUrlRequest redUrlRequest(String userId) {
        RedUrlRequest request = new RedUrlRequest();
        request.setUserId(userId);
        return request;
    }

    @Test
    public void blankUserIdIsRejectedBeforeSendingAndNotRetried() {
        ApiRuleException e = assertThrows(ApiRuleException.class,
                () -> new DefaultOpenApiClient(KEY, SECRET).execute(redUrlRequest(" ")));
        assertEquals(ErrorCodeConstants.error_param, e.getErrorCode());

        ApiException first = assertThrows(ApiException.class,
                () -> new AutoRetryOpenApiClient(KEY, SECRET).execute(redUrlRequest(" ")));
        assertTrue(first instanceof ApiRuleException);
        assertEquals(ErrorCodeConstants.error_param, first.getErrorCode());
    }
}
