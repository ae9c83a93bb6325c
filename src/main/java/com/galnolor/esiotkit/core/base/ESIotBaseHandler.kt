package com.galnolor.esiotkit.core.base

/**
 * Handle for task completion
 *
 */
interface ESIotBaseHandler {

    /**
     * Calling this function will cause this [ESIotBaseHandler] to be of no use.
     * It could be used to clean up resource after task finishing.
     *
     */
    fun cancel() {}
}
