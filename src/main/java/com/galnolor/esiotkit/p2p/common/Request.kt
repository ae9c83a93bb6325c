/*
 * Builds one AndroidP2PRequest per device, in list order, by cloning a single blank template and
 * copying each device's appConn, p2pDid and parentSn into the clone; an empty list gives an empty
 * result.
 */
package com.galnolor.esiotkit.p2p.common

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest

/**
 * 转换 AndroidP2PRequest 数据
 */
fun getRequests(deviceList: List<ESIotDevice>): MutableList<AndroidP2PRequest> {
    val requestList: MutableList<AndroidP2PRequest> = ArrayList()
    val request = AndroidP2PRequest()
    for (device in deviceList) {
        val req = request.clone()
        req.mInitStr = device.appConn
        req.mDidStr = device.p2pDid
        req.mHubSn = device.parentSn
        requestList.add(req)
    }
    return requestList
}
