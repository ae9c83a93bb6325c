// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
package com.google.android.gms.common.moduleinstall;

import android.content.Context;

public class ModuleInstall {
	public static ModuleInstallClient getClient(Context context) {
		return new ModuleInstallClient();
	}
}
