package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.ControlEvent
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

/**
 * Contract for opening an event-video stream by path and then sending control events with a frame
 * value, each returning a KmmP2pResponse.
 */
sealed interface IEventStreamCMD
{

    suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse    //打开事件视频流

    suspend fun actionOperate(device: ESIotDevice,event: ControlEvent, frame : Int) : KmmP2pResponse //控制事件视频流

}
