package com.pririvan.framework.exception;

import java.util.Arrays;

/**
 * A business error, answered as a Result carrying its error code.
 */
public class AppException extends RuntimeException {

	private final String errorCode;

	public AppException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public AppException(String errorCode, Object[] args) {
		super(errorCode + " " + Arrays.toString(args));
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
