/*
 * Checks CameraUtils' code parsing. A code that isHikQRString accepts is rejected by the other
 * vendor checks, and its registration string is either built or returned unchanged.
 * requiresEufyHub and buildRegistrationStringFromEufyQR are checked on sample serials.
 */
package com.telvilix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that add-a-camera rests on: which vendor a code names, and what the setup steps are given. */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

	@Test
	public void aHikCodeGivesVendorSerialPasswordAndAModelWhenItHasOne() {
		String typed = "??????\rC12345678\rABCDEF";
		assertTrue(CameraUtils.isHikQRString(typed));
		assertFalse(CameraUtils.isEufyQRString(typed) || CameraUtils.isKamiQRString(typed) || CameraUtils.isJswQRString(typed));
		assertEquals(typed, CameraUtils.buildRegistrationStringFromHikQR(typed));
		// A space-separated code becomes the \r-separated form, with "ezviz" first and the model
		// last when one is given. A serial on its own has no password and gives null.
		assertEquals("ezviz\rC12345678\rABCDEF\rCS-C6N", CameraUtils.buildRegistrationStringFromHikQR("EZ C12345678 ABCDEF CS-C6N"));
		assertNull("no password", CameraUtils.buildRegistrationStringFromHikQR("C12345678"));
	}

	@Test
	public void aEufyCameraNeedsAHubUnlessItIsAHubOrADoorbell() {
		// The text after the comma does not stop the serial from counting as one that needs a hub.
		assertTrue(CameraUtils.requiresEufyHub("T8113P1234567890,extra"));
		assertFalse("a hub", CameraUtils.requiresEufyHub("T8020P1234567890"));
		assertFalse("a doorbell joins the Wi-Fi itself", CameraUtils.requiresEufyHub("T8210P1234567890"));
		assertFalse("not a Eufy camera", CameraUtils.requiresEufyHub("C12345678"));
		assertEquals("eufy\rT8113P1234567890\rDELETE_ME\rT8113", CameraUtils.buildRegistrationStringFromEufyQR("T8113P1234567890"));
	}
}
