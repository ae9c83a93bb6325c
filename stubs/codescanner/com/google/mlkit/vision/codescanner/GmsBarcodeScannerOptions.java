// Stand-in for the Google code scanner (play-services-code-scanner), whose scanning screen runs inside Google Play
// services, a host program that is not here; ModuleInstall (play-services-base 18.2) is not served either.
// The formats to look for.
package com.google.mlkit.vision.codescanner;

public class GmsBarcodeScannerOptions {
	final int mFormats;

	private GmsBarcodeScannerOptions(int formats) {
		mFormats = formats;
	}

	public static class Builder {
		private int mFormats;

		public Builder setBarcodeFormats(int format, int... more) {
			mFormats = format;
			for (int f : more) mFormats |= f;
			return this;
		}

		public Builder enableAutoZoom() {
			return this;
		}

		public GmsBarcodeScannerOptions build() {
			return new GmsBarcodeScannerOptions(mFormats);
		}
	}
}
