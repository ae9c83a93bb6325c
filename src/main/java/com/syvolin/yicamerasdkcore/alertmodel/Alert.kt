package com.syvolin.yicamerasdkcore.alertmodel

/** One alert of a camera: when it happened, its picture and its clip (encrypted with videoPassword). */
class Alert {
    @JvmField var mId: Long = 0
    @JvmField var uid: String = ""
    @JvmField var time: Long = 0
    @JvmField var type: Int = 0
    @JvmField var picUrl: String? = null
    @JvmField var videoUrl: String? = null
    @JvmField var videoPassword: String? = null
}
