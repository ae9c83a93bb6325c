// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
// Without Google Play services the scan cannot start: the task fails, and the app offers to type the code.
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

public class GmsBarcodeScanner {
	GmsBarcodeScanner() {
	}

	public Task<Barcode> startScan() {
		return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Play services are not available")));
	}
}
