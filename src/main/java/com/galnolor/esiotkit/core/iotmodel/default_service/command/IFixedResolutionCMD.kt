/*
 * Marks fixed-resolution commands as start/end pairs from PairCommand.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

sealed interface IFixedResolutionCMD: PairCommand
{

}
