/*
 * Subtype of ApiException that adds no state; each constructor forwards its arguments unchanged to
 * the parent constructor, so callers can only tell it apart by type.
 */
package com.taldania.open.api.sdk.exception;

public class ApiNetworkException extends ApiException {

	public ApiNetworkException() {
	}

	public ApiNetworkException(String message, Throwable cause) {

		super(message, cause);
	}

	public ApiNetworkException(String message) {
		super(message);
	}

	public ApiNetworkException(Throwable cause) {
		super(cause);
	}

	public ApiNetworkException(Integer errorCode, String errMsg, Throwable cause){
		super(errorCode, errMsg, cause);
	}

	public ApiNetworkException(Integer errorCode, String errMsg){
		super(errorCode, errMsg);
	}

}
