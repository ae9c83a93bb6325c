package com.telvilix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera screens start the kits whenever they open: a second start leaves the running kit alone, sign-out stops it. */
@RunWith(RobolectricTestRunner.class)
public class AppCameraKitsTest {
	@After
	public void tearDown() {
		App.shutdownCameraSDKs();
	}

	@Test
	public void startsOnceAndStopsOnShutdown() {
		App.initCameraSDKs();
		assertTrue(App.sIsJswInitialized.get());
		App.initCameraSDKs();
		assertTrue(App.sIsJswInitialized.get());

		App.shutdownCameraSDKs();
		assertFalse(App.sIsJswInitialized.get());
		App.initCameraSDKs();
		assertTrue("starts again after a shutdown", App.sIsJswInitialized.get());
	}
}
