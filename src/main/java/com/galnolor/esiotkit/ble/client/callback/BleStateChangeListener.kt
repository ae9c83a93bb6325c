/*
 * Declares an empty marker interface with no members to implement.
 */
package com.galnolor.esiotkit.ble.client.callback

interface BleStateChangeListener
