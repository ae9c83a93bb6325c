/*
 * Chooses the talk-back start and stop calls for a device. Each singleton pairs one start call
 * with its matching stop call: DEFAULT uses the plain calls and T1700 uses the 1700 variants.
 * Every call returns the P2P response unchanged.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.talkBackCmd
import com.galnolor.esiotkit.domain.p2p.startTalkBack
import com.galnolor.esiotkit.domain.p2p.startTalkBack1700
import com.galnolor.esiotkit.domain.p2p.stopTalkBack
import com.galnolor.esiotkit.domain.p2p.stopTalkBack1700
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class TalkBackServiceCmd : ITalkBackServiceCmd {
	
	data object DEFAULT : TalkBackServiceCmd() {
		override suspend fun actionStart(device: ESIotDevice): KmmP2pResponse {
			return device.talkBackCmd.startTalkBack()
		}
		
		override suspend fun actionEnd(device: ESIotDevice): KmmP2pResponse {
			return device.talkBackCmd.stopTalkBack()
		}
	}
	
	
	/**
	 * Use the same object for actionEnd as for actionStart, so that a session is closed by the
	 * stop call that matches its start call.
	 */
	data object T1700 : TalkBackServiceCmd() {
		override suspend fun actionStart(device: ESIotDevice): KmmP2pResponse {
			return device.talkBackCmd.startTalkBack1700()
		}
		
		override suspend fun actionEnd(device: ESIotDevice): KmmP2pResponse {
			return device.talkBackCmd.stopTalkBack1700()
		}
		
	}
	
	
}
