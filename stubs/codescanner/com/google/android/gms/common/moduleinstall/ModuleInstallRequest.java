// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
// Which optional modules to install.
package com.google.android.gms.common.moduleinstall;

import java.util.ArrayList;
import java.util.List;

public class ModuleInstallRequest {
	final List<Object> mApis;

	private ModuleInstallRequest(List<Object> apis) {
		mApis = apis;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final List<Object> mApis = new ArrayList<>();

		public Builder addApi(Object api) {
			mApis.add(api);
			return this;
		}

		public ModuleInstallRequest build() {
			return new ModuleInstallRequest(mApis);
		}
	}
}
