package com.galnolor.esiotkit.data.device.service

import com.galnolor.esiotkit.core.entities.device.ESIotService

/**
 * Data holder pairing a pn string with a list of services.
 */
data class ESServiceFinder(
    val pn: String,
    val service: List<ESIotService>,
)
