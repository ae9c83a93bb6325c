/*
 * Fetches DskKeys for station SNs, given each station's stale key.
 */
package com.galnolor.esiotkit.p2p.support

import com.galnolor.esiotkit.support.model.DskKeys

interface GetDskDelegate {
    suspend fun getDsk(invalidDsks: Map<String, String>, stationSnList: List<String>): DskKeys
}
