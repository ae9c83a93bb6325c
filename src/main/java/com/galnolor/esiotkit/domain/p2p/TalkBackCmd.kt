/*
 * Wraps a device so talk-back requests can be written as extensions.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

class TalkBackCmd(val device: ESIotDevice)
