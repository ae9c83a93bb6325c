/*
 * Declares fetching an image by URL, delivered to a callback.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.core.event.util.GetImageCallback

//为了获取图片链接的图片
interface ESIotPushManager {
    fun getPushImage(url: String, callback: GetImageCallback)
}
