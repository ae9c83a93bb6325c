/*
 * Holds a global status hook that does nothing until the app assigns it.
 */
@file:JvmName("PlatformP2PClientKt")

package com.galnolor.esiotkit.p2p.client

import com.galnolor.esiotkit.core.status.P2PStatus

var onP2PStatusChanged: (String, P2PStatus) -> Unit = { _, _ -> }
