/*
 * Fixed SDK settings: the charset name, date format and time zone, the base URL, connect and read
 * timeouts, the user agent, the name of the response code key and its success value.
 */
package com.taldania.open.api.sdk.constant;

public interface OpenApiSdkConstants {

	String DEFAULT_CHARSET = "utf-8";

	String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	String DATE_TIMEZONE = "GMT+8";
	String API_BASE_PATH = "http://openapi.example/c";
	int DEFAULT_CONNECT_TIMEOUT = 3000;

	int DEFAULT_READ_TIMEOUT = 15000;

	String SDK_USER_AGENT = "OpenApiSdkJava/20160722";

	String ERROR_CODE = "code";

	Integer SUCCESS_ERROR_CODE_VALUE = 0;

}
