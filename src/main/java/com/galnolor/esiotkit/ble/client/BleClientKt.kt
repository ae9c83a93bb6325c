/*
 * Holds a file-private hex string constant, visible only inside this file.
 */
package com.galnolor.esiotkit.ble.client

private const val startHex = "ffff01"
