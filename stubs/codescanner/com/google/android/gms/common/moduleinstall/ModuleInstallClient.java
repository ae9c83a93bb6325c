// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
// Installing needs Google Play services: the task fails.
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ModuleInstallClient {
	ModuleInstallClient() {
	}

	public Task<Void> installModules(ModuleInstallRequest request) {
		return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Play services are not available")));
	}
}
