/*
 * Subtype of ApiException with no fields of its own; each constructor passes its arguments
 * straight to the matching parent constructor, so catch blocks can only single this case out by
 * type.
 */
package com.taldania.open.api.sdk.exception;

public class ApiRepeatRequestException extends ApiException {

	public ApiRepeatRequestException() {
	}

	public ApiRepeatRequestException(String message, Throwable cause) {

		super(message, cause);
	}

	public ApiRepeatRequestException(String message) {
		super(message);
	}

	public ApiRepeatRequestException(Throwable cause) {
		super(cause);
	}

	public ApiRepeatRequestException(Integer errorCode, String errMsg, Throwable cause) {
		super(errorCode, errMsg, cause);
	}

	public ApiRepeatRequestException(Integer errorCode, String errMsg) {
		super(errorCode, errMsg);
	}

}
