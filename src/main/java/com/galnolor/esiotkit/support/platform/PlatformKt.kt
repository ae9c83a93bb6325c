package com.galnolor.esiotkit.support.platform

/**
 * Matches osType against "iOS" case-sensitively; osType here is always "android", so this returns
 * false.
 */
fun Platform.isIos(): Boolean = osType == "iOS"
