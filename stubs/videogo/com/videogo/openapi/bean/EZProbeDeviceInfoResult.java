// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the answer to a probe of a device's registration.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
	private final BaseException mBaseException;

	public EZProbeDeviceInfoResult(BaseException baseException) {
		mBaseException = baseException;
	}

	public BaseException getBaseException() { return mBaseException; }
}
