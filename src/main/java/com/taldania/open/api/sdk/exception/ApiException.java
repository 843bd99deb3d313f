/*
 * Unchecked SDK exception that can carry a numeric error code, the bare error message and the raw
 * response text, alongside the usual message and cause.
 */
package com.taldania.open.api.sdk.exception;

public class ApiException extends RuntimeException{


	public ApiException() {
	}

	public ApiException(String message, Throwable cause) {

		super(message, cause);
	}

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
	protected Integer errorCode;

	protected String errMsg;

	private String response;

	/**
	 * The message joins code and text with spaced colons, so code 7 and "bad" give "7 : bad".
	 */
	public ApiException(Integer errorCode, String errMsg) {
		super(errorCode + " : " + errMsg);
		this.errorCode = errorCode;
		this.errMsg = errMsg;
	}

	/**
	 * This form joins them without spaces, giving "7:bad".
	 */
	public ApiException(Integer errorCode, String errMsg, Throwable cause ) {

		super(errorCode + ":" + errMsg, cause);
		this.errorCode = errorCode;
		this.errMsg = errMsg;

	}

	/**
	 * Delegates so the code and text are set the same way, then also keeps the raw response body.
	 */
	public ApiException(Integer errorCode, String errMsg, String response ) {
		this(errorCode, errMsg);
		this.response = response;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
