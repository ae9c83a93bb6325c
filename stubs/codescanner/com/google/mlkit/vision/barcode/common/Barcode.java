// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
// A scanned code.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
	public static final int FORMAT_CODE_128 = 1;
	public static final int FORMAT_QR_CODE = 256;

	private final String mRawValue;

	public Barcode(String rawValue) {
		mRawValue = rawValue;
	}

	public String getRawValue() {
		return mRawValue;
	}
}
