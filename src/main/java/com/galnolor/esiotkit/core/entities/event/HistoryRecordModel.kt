/*
 * Holds one recorded-video history entry as a kotlinx-serializable data class, with a default on
 * every constructor field so a record can be built or decoded without all of them. Two properties
 * declared in the class body stay outside the generated equals, hashCode and copy. Small helpers
 * read start_time and storage_type to give a date part and a category.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * 录像历史记录
 *
 */
@Serializable
data class HistoryRecordModel(
    val account: String = "",
    val automation_id: Int = 0,//本次录制事件所关联的自动化id，0表示本次录制不是由自动化触发
    val cipher_id: Int = 0,//录制视频加密使用的cipher（秘钥）ID
    val cloud_path: String = "",//视频云端相对路径
    val device_sn: String = "",//录制设备SN
    val device_type: Int = 0,//录制视频的设备类型@ref DeviceType，通常为2~17
    var end_time: String = "",
    val folder_size: Long = 0,//系统路径占用大小字节
    val frame_num: Int = 0,//本地wifi视频的帧数，wifi视频也不必写入数据库，通常该参数有于生成P2P录像文件索引
    val has_lock: Int = 0,//0:无锁屏信息 1:有锁屏信息手动上锁 3:有锁屏信息锁屏自动上锁 2:有屏信息手动解锁;4:录像进行中，已经上锁，但结果未知;5:录像进行中，未上锁，但结果未知
    val int_extra: Int = 0,//预留整形，现使用它来唯一标识为一个时间戳,方便消息查询录影
    val int_reserve: Int = 0,//用于标识是否双人活体检测
    val mic_status: Int = 0,//1开启，其他关闭
    val mp4_cloud: String = "",//云端视频文件相对路径，包含请求@ref ByNameGetUrl.filename
    val push_mode: Int = 0,
    val record_id: Long = 0,//录制视频id，高12bit为堆栈索引（用于恢复本地数据库，同时也可用于判断数据是否云端同步存储），低50bit为播放时的跳转索引，中间2bit默认为0。种类：当library大于等于6时是表示为设备动态id即57为2
    val res_best_height: Int = 0,//分辨率-高
    val res_best_width: Int = 0,//分辨率-宽
    val res_change: Int = 0,
    val self_learning: Int = 0,
    val snapshot_cloud: String = "",//所有图片文件相对路径数组，包含请求@ref ByNameGetUrl.filename，分隔符 |文件的顺序和cipher_keys的顺序一一对应
    var start_time: String = "",
    val station_sn: String = "",//录影所属的基站SN
    val storage_cloud: Int = 0,//存储使用的云，1 亚马逊 2 七牛 3 阿里云 4 微软
    val storage_label: String = "",
    val storage_path: String = "",//本地文件绝对路径，含文件名
    val storage_status: Int = 0,//wifi视频的存储状态，0已存储，1未存储，2正在存储中
    val storage_type: Int = 0,//wifi视频的存储方式
    val str_extra: String = "",//预留string参数，现使用它存储双人活体检测
    val table_version: String = "",
    val thumb_path: String = "",//缩略图本地绝对路径,含文件名
    val time_zone: String = "",
    val trigger_type: Int = 0,//报警录影触发原因
    val update_time: String = "",
    val video_type: Int = 0,
    val vision: Int = 0,//1返回视频和缩略图原有名称2返回视频新名称
    val write_status: Int = 0,//wifi视频是否已经累计写入封装为为一个完整文件（mp4或aes），0为未写入，1为已写入，-1为写入失败
    val dual_cam_mode: String? = null, //双摄模式：0=单视图，1=主全+子壳，2=主壳+子全，3=自动判定

    //自己增加的字段
    var detection_type: Int = 0, //双人活体
    var device_name: String = "",
    var start_time_millis: Long = 0,
    var end_time_millis: Long = 0,
    var hb_nas_event_correlation: String = "",
) {

    // Not part of equals/hashCode/copy, but still serialized
    val originStartTime: String = start_time
    // Not a constructor property, so copy() starts the new instance with an empty list, and two
    // records that differ only here still compare equal.
    var cropEntities: List<CropPictureModel> = listOf()

    fun getDate(): String {
        // Returns the text before the first space; with a start_time of "A B" the result is "A", a
        // value with no space comes back whole, and an empty start_time gives "".
        return start_time.substringBefore(" ")
    }

    fun isSensor(): Boolean {
        // True only for storage_type 4, so it never agrees with isAlarm, which tests 5; other
        // values make both false.
        return storage_type == 4
    }

    fun isAlarm(): Boolean {
        // True only when storage_type is 5.
        return storage_type == 5
    }

}
