/*
 * Subtype of ApiException thrown by CheckUtils when a request argument breaks a client-side rule.
 */
package com.taldania.open.api.sdk.exception;

public class ApiRuleException extends ApiException {

	public ApiRuleException() {
	}

	public ApiRuleException(String message, Throwable cause) {
		super(message, cause);

	}

	public ApiRuleException(String message) {
		super(message);
	}

	public ApiRuleException(Throwable cause) {
		super(cause);
	}

	/**
	 * Sets the inherited fields directly, so the message reads "7:text" without spaces, unlike the
	 * parent's "7 : text" form.
	 */
	public ApiRuleException(Integer errorCode,  String errMsg) {
		super(errorCode + ":" + errMsg);
		this.errorCode = errorCode;
		this.errMsg = errMsg;

	}

	public ApiRuleException(Integer errorCode,  String errMsg, Throwable cause) {
		super(errorCode,  errMsg, cause);
	}

	@Override
	public String getErrMsg() {
		return errMsg;
	}

}
