// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
package com.google.mlkit.vision.codescanner;

import android.content.Context;

public class GmsBarcodeScanning {
	public static GmsBarcodeScanner getClient(Context context) {
		return new GmsBarcodeScanner();
	}

	public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
		return new GmsBarcodeScanner();
	}
}
