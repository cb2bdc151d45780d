// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), written from this project's callers
// (AppProxy): wraps the I/O cause of a failed request, or carries the HTTP status of a non-2xx answer.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status code, 0 when the request failed before an answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
