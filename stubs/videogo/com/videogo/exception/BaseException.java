// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the error an SDK call raises.
package com.videogo.exception;

public class BaseException extends Exception {
	private final int mErrorCode;

	public BaseException(String message, int errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
