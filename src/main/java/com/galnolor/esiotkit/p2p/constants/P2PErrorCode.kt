/*
 * Collects the integer result codes that P2P operations report, with SUCCESSFUL as 0. Several
 * numbering blocks share one Int space: internal codes from -100 to -135 and -143, plus -1008; an
 * XM block at -203 to -205 derived from XM_BASE; PPCS codes from 1 down to -23, plus -411 and
 * -412; local socket codes from -300 to -309; and positive network or server codes such as 998 and
 * 20004 to 29004. Every member is a const val except noDbErrorCodes, which is built once when the
 * object is first used.
 */
package com.galnolor.esiotkit.p2p.constants

object P2PErrorCode {
    /***************** 内部错误码（100~999）************* */
    const val SUCCESSFUL: Int = 0
    /**
     * STORAGE_REMOVE at -1008 stands apart from the rest of this group, which runs from -100 to
     * -135 and then -143.
     */
    const val STORAGE_REMOVE: Int = -1008
    const val MAX_HUB_CONNECT_NUM: Int = -102 // HUB连接设备达到上限
    const val HAVE_CONNECT: Int = -101
    const val NULL_POINT: Int = -100
    const val INVALID_COMMAND: Int = -103
    const val INVALID_ACCOUNT: Int = -104
    const val WRITE_FLASH: Int = -105
    const val NOT_FIND_DEV: Int = -106 // 没有该SN的设备
    const val INVALID_PARAM_LEN: Int = -107
    const val WAIT_TIMEOUT: Int = -108
    const val DEV_OFFLINE: Int = -109
    const val INVALID_PARAM: Int = -110
    const val OPEN_FILE_FAIL: Int = -111
    const val HUB_UPDATEING: Int = -112 // HUB正在升级
    const val DEV_UPDATEING: Int = -113 // 设备在升级中（子设备）
    const val DEV_BUSY: Int = -114 // 设备忙（正在格式化sdcard）
    const val NOT_FACE: Int = -115 // 用户非管理员身份
    const val PARAM_NO_CHANGE: Int = -116 // 此次更改的参与值与设备当前参数值相同
    const val POWER_LOW: Int = -117 // 设备电量太低
    const val NOT_TFCARD: Int = -118 // 设备没有内存扩展卡
    const val TFCARD_FORMATING: Int = -119 //（设备）正在格式化内存扩展卡
    const val GET_EXEC_RESULT: Int = -120 // 设备未得到命令执行结果
    const val HIGHT_TEMPERATURE: Int = -121 // 设备温度过高
    const val SET_P2P_INFO: Int = -122 // 配置p2pinfo错误
    const val MAX_DEV_CONNECT_NUM: Int = -123 // 设备连接达到上限
    const val PIPE_FAIL: Int = -124 // pipe 构造或者解析失败
    const val HUB_NON_ADMIN: Int = -125 // 设备非HUB的管理员
    const val PPCS_CONNECTING: Int = -126 // 当前设备正在连接中
    const val PLAY_STOP: Int = -127 // 播放器暂停播放
    const val DEV_CLOSE: Int = -128 // 设备睡眠关闭

    const val MODE_DISABLE: Int = -129 // 设备在某些时候拒绝执行用户的命令
    const val MAX_NAS_CONNECT_NUM: Int = -130 // NAS连接数超过上限
    const val WAKEUP_CAMRA_TYPE: Int = -131 // 唤醒某些设备返回的高层错误码 （设备请求HUB唤醒。唤醒失败）

    const val TFCARD_VOLUME_OVERFLOW: Int = -132 // 设备TF卡容量不足
    const val COMMAND_TIMEOUT: Int = -133 //命令响应超时
    const val CONNECT_TIMEOUT: Int = -134 // 设备连接超时 （连不上）
    const val TFCARD_REPAIRING: Int = -135 // 设备TF卡修复中
    /**
     * -143 follows -135, with no codes defined for -136 to -142.
     */
    const val CLOSE_HOMEKIT: Int = -143 // 关闭HomeKit失败


    /***************** 本地socket Create错误码****************** */
    const val BROADCAST_START_ALREADY_RUNNING: Int = -300
    /**
     * Broadcast socket codes run from -300 to -303, and the bind codes below continue from -304 to
     * -309.
     */
    const val BROADCAST_STOP_SOCKET_FD_ERROR: Int = -301
    const val BROADCAST_RECEIVE_TIME_OUT: Int = -302
    const val BROADCAST_RECEIVE_SN_NULL: Int = -303

    const val BIND_CLIENT_SOCKET_CREATE_FAIL: Int = -304
    const val BIND_CLIENT_SOCKET_SEND_FAIL: Int = -305
    const val BIND_CLIENT_SOCKET_RECEIVE_TIMEOUT: Int = -306
    const val BIND_CLIENT_SOCKET_RECEIVE_LEN_ERROR: Int = -307
    const val BIND_PARAM_NULL: Int = -308 // 绑定参数为空
    const val BIND_COMMAND_ERROR: Int = -309 // 绑定返回命令错误

    const val DB_NOT_READY: Int = -1100 // 数据库不可用


    /*******************xm sdk错误码************ */
    const val XM_BASE: Int = -200
    /**
     * Each XM code subtracts its offset from XM_BASE, so this is -200 - 3 = -203, wakeup failure
     * is -204 and timeout is -205.
     */
    const val XM_WIFI_DISCONNECT: Int = XM_BASE - 3
    const val XM_WIFI_WAKEUP_FAIL: Int = XM_BASE - 4
    const val XM_WIFI_TIMEOUT: Int = XM_BASE - 5

    /*******************PPCS sdk错误码************ */
    const val PPCS_RELAY: Int = 1
    /**
     * PPCS_RELAY at 1 is the only positive PPCS value; PPCS failures run from -1 to -23, plus the
     * two local handle codes -411 and -412.
     */
    const val PPCS_NOT_INITIALIZED: Int = -1
    const val PPCS_ALREADY_INITIALIZED: Int = -2
    const val PPCS_TIME_OUT: Int = -3
    const val PPCS_INVALID_ID: Int = -4
    const val PPCS_INVALID_PARAMETER: Int = -5
    const val PPCS_DEVICE_NOT_ONLINE: Int = -6
    const val PPCS_FAIL_TO_RESOLVE_NAME: Int = -7
    const val PPCS_INVALID_PREFIX: Int = -8
    const val PPCS_ID_OUT_OF_DATE: Int = -9
    const val PPCS_NO_RELAY_SERVER_AVAILABLE: Int = -10
    const val PPCS_INVALID_SESSION_HANDLE: Int = -11
    const val PPCS_SESSION_CLOSED_REMOTE: Int = -12
    const val PPCS_SESSION_CLOSED_TIMEOUT: Int = -13
    const val PPCS_SESSION_CLOSED_CALLED: Int = -14
    const val PPCS_REMOTE_SITE_BUFFER_FULL: Int = -15
    const val PPCS_USER_LISTEN_BREAK: Int = -16
    const val PPCS_MAX_SESSION: Int = -17
    const val PPCS_UDP_PORT_BIND_FAILED: Int = -18
    const val PPCS_USER_CONNECT_BREAK: Int = -19
    const val PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY: Int = -20
    const val PPCS_INVALID_APILICENSE: Int = -21
    const val PPCS_FAIL_TO_CREATE_THREAD: Int = -22
    const val PPCS_INVALID_DSK: Int = -23
    const val PPCS_INVALID_SESSION_HANDLE_LOCAL1: Int = -411
    const val PPCS_INVALID_SESSION_HANDLE_LOCAL2: Int = -412


    /***************** 网络错误码*********** */
    const val NETWORK_NOT_AVAILABLE: Int = 998

    /**
     * The positive server codes from 20004 to 29004 sit apart from the negative SDK and internal
     * codes, and above NETWORK_NOT_AVAILABLE at 998.
     */
    const val CODE_NICKNAME_ERROR: Int = 29004
    const val CODE_DEVICE_NOT_BINDED: Int = 20007 // SN不存在数据库中
    const val CODE_DEVICE_NOTSHARE: Int = 20021 // 设备未共享

    const val CODE_STATION_NOTADMIN: Int = 20004 // station未绑定给我
    const val STATION_HAS_BIND: Int = 20020 // station已经被绑定

    /**
     * 查询的sn电量过低
     */
    const val LOW_BATTERY_ERROR: Int = -700

    /**
     * Holds STORAGE_REMOVE (-1008) and NOT_TFCARD (-118). A List cannot be a compile-time
     * constant, so this is a plain val, created once when P2PErrorCode is first initialised and
     * shared by every caller that reads it.
     */
    val noDbErrorCodes: List<Int> = listOf(STORAGE_REMOVE, NOT_TFCARD)
}
