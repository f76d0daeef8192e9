package com.pririvan.csp.iface.common;

/**
 * The answer of every route: an error code (Constants.SUCCESS_CODE on success) and its data.
 */
public class Result {

	private String errorCode;
	private Object data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
