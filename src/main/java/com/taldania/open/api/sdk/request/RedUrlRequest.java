/*
 * Request for the /red/url sub-path with one required user id, sent under the key user_id; check
 * rejects it when the id is null or blank.
 */
package com.taldania.open.api.sdk.request;

import com.taldania.open.api.sdk.OpenApiRequest;
import com.taldania.open.api.sdk.exception.ApiRuleException;
import com.taldania.open.api.sdk.response.RedUrlResponse;
import com.taldania.open.api.sdk.util.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class RedUrlRequest extends OpenApiRequest<RedUrlResponse> {
	private String userId;

	public String getApiSubPath() {
		return "/red/url";
	}
	public Map<String, Object> getParamMap() {
		Map<String, Object> param = new HashMap<String, Object>(1);
		param.put("user_id", this.userId);
		return param;
	}
	/**
	 * Throws ApiRuleException with error_param when userId is null or only whitespace.
	 */
	public void check() throws ApiRuleException {
		CheckUtils.checkNotEmpty(this.userId, "user_id");
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
