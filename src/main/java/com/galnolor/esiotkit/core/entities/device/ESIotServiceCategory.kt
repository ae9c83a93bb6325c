/*
 * Three independent boolean flags mark which relations (parent, children, partner) a service
 * category includes, and kotlinx.serialization can encode it.
 */
package com.galnolor.esiotkit.core.entities.device

import kotlinx.serialization.Serializable

@Serializable
data class ESIotServiceCategory(
    val parent: Boolean,
    val children: Boolean,
    val partner: Boolean,
){
    companion object{
        /**
         * Self clears every flag and All sets every flag, while each of the other three presets
         * sets exactly one.
         */
        val Self = ESIotServiceCategory(parent=false, children=false, partner=false)
        val All = ESIotServiceCategory(parent=true, children=true, partner=true)
        val Parent = ESIotServiceCategory(parent=true, children=false, partner=false)
        val Children = ESIotServiceCategory(parent=false, children=true, partner=false)
        val partner = ESIotServiceCategory(parent=false, children=false, partner=true)
    }
}
