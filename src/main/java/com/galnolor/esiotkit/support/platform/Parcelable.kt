/*
 * Lets code in this package refer to Android's Parcelable interface by a local name.
 */
package com.galnolor.esiotkit.support.platform

typealias Parcelable = android.os.Parcelable
