/*
 * Contract for turning a response body string into an instance of a given OpenApiResponse subtype.
 */
package com.taldania.open.api.sdk.internal.mapping;

import com.taldania.open.api.sdk.OpenApiResponse;
import com.taldania.open.api.sdk.exception.ApiException;

public interface Converter {

	<T extends OpenApiResponse> T toResponse(String body, Class<T> clazz) throws ApiException;

}
