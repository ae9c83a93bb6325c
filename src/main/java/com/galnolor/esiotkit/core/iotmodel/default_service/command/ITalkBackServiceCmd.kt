/*
 * Open interface that adds nothing to PairCommand's start and end pair.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

interface ITalkBackServiceCmd : PairCommand
{
}
