/*
 * Holds two StringHashMap groups of request parameters, protocol-required ones and application URL
 * ones, and merges them into one map on demand.
 */
package com.taldania.open.api.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class RequestParametersHolder {

    private StringHashMap protocalMustParams;

    private StringHashMap applicationUrlParams;

    public StringHashMap getProtocalMustParams() {
        return protocalMustParams;
    }

    public void setProtocalMustParams(StringHashMap protocalMustParams) {
        this.protocalMustParams = protocalMustParams;
    }

    public StringHashMap getApplicationUrlParams() {
        return applicationUrlParams;
    }

    public void setApplicationUrlParams(StringHashMap applicationUrlParams) {
        this.applicationUrlParams = applicationUrlParams;
    }
    /**
     * Builds a fresh HashMap on each call, copying protocol parameters first and application ones
     * after. On a duplicate key the application value wins, null or empty groups are skipped, and
     * with both missing the result is an empty map.
     */
    public Map<String, Object> getAllParams(){
        Map<String, Object> params = new HashMap<String, Object>();
        if (protocalMustParams != null && !protocalMustParams.isEmpty()) {
            params.putAll(protocalMustParams);
        }
        if (applicationUrlParams != null && !applicationUrlParams.isEmpty()) {
            params.putAll(applicationUrlParams);
        }
        return params;
    }
}
