/*
 * Adds suspend talk-back start and stop calls, each sending one fixed-code P2P request to the
 * wrapped device and returning its response.
 */
@file:JvmName("TalkBackCmdKt")

package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse


/**
 * A new wrapper is built on each read; it holds only the device.
 */
val ESIotDevice.talkBackCmd: TalkBackCmd
    get() {
        return TalkBackCmd(this)
    }

suspend fun TalkBackCmd.startTalkBack(): KmmP2pResponse =
    device.p2pRequest(1005).request()

suspend fun TalkBackCmd.stopTalkBack(): KmmP2pResponse =
    device.p2pRequest(1006).request()

suspend fun TalkBackCmd.startTalkBack1700(): KmmP2pResponse = device.p2pRequest(
    1700,
    1001
).request()

suspend fun TalkBackCmd.stopTalkBack1700(): KmmP2pResponse = device.p2pRequest(
    1700,
    1002
).request()
