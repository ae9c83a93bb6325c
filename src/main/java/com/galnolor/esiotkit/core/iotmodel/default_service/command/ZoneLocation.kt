/*
 * Lists the fixed float width and height of the coordinate spaces that zone shapes are measured
 * in. PrivateZoneCmd defaults to F1280_720.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

sealed class ZoneLocation(
	val width: Float = 768f,
	val height: Float = 432f
) {
	
	
	/**
	 * Takes the constructor defaults, so its size is 768 by 432.
	 */
	data object F768_432 : ZoneLocation()
	
	data object F800_600 : ZoneLocation(width = 800f, height = 600f)
	
	data object F720_540 : ZoneLocation(width = 720f, height = 540f)
	
	
	data object F1280_720 : ZoneLocation(width = 1280f, height = 720f)
	
	data object F1920_1080 : ZoneLocation(width = 1920f, height = 1080f)
	
	data object F2560_1920 : ZoneLocation(width = 2560f, height = 1920f)
	
	data object F2034_1296 : ZoneLocation(width = 2304f, height = 1296f)
}
