/*
 * Turns exceptions thrown from routes into a Result carrying only an error code. Spring picks the
 * closest-matching handler, so an AppException goes to the first method and anything else to the
 * second.
 */
package com.pririvan.csp.iface.common;

import com.pririvan.framework.exception.AppException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers an AppException with its error code, and any other exception with SYS_ERROR_CODE.
 */
@RestControllerAdvice
public class ExceptionAdvice {

	private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionAdvice.class);

	@ExceptionHandler(AppException.class)
	public Result appException(AppException e) {
		Result r = new Result();
		// A business error is expected, so it is not logged and the Result carries no data.
		r.setErrorCode(e.getErrorCode());
		return r;
	}

	@ExceptionHandler(Exception.class)
	public Result exception(Exception e) {
		// Unexpected failures are logged with their stack trace, since the client only sees the
		// generic code.
		LOGGER.error("request failed", e);
		Result r = new Result();
		r.setErrorCode(Constants.SYS_ERROR_CODE);
		return r;
	}
}
