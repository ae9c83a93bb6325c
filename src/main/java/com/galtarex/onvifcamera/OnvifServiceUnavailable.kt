package com.galtarex.onvifcamera

/**
 * Thrown if the ONVIF service is not available.
 */
class OnvifServiceUnavailable : Exception()
