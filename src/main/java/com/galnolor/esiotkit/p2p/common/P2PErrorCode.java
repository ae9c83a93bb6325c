package com.galnolor.esiotkit.p2p.common;

/**
 * Error codes kept as plain ints. No two constants here share a value, so a code maps back to one
 * name; keep it that way when adding codes.
 */
public class P2PErrorCode {

    public static final int ERROR_DEV_UPDATEING = -113;              /*设备更新中*/
    public static final int ERROR_DEV_BUSY = -114;                   /*设备忙*/
    public static final int ERROR_NOT_FACE = -115;                   /*没有布防*/
    public static final int ERROR_PARAM_NO_CHANGE = -116;            /*参数无变化*/
    public static final int ERROR_POWER_LOW = -117;                  /*电量低*/
    public static final int ERROR_NOT_TFCARD = -118;                 /*SD卡错误*/
    public static final int ERROR_TFCARD_FORMATING = -119;           /*SD卡格式化中*/
    public static final int ERROR_GET_EXEC_RESULT = -120;            /*获取执行结果失败*/
    public static final int ERROR_HIGHT_TEMPERATURE = -121;          /*高温*/
    public static final int ERROR_SET_P2P_INFO = -122;               /*设置通道信息失败*/

    public static final int ERROR_WAKEUP_CAMRA_TYPE = -131;          /*wakeup类型错误，通常是中转和直连都失败了*/
    public static final int ERROR_MAX_NAS_CONNECT_NUM = -130;        /*已达到最大连接数*/
    public static final int ERROR_MODE_DISABLE = -129;               /*睡眠模式，不可以操作*/
    public static final int ERROR_DEV_CLOSE = -128;                  /*设备已关闭*/
    public static final int ERROR_PLAY_STOP = -127;                  /*socket连接断开*/
    public static final int ERROR_PPCS_CONNECTING = -126;            /*连接中*/
    public static final int ERROR_HUB_NON_ADMIN = -125;              /*HUB_SDK 不是 管理员*/
    public static final int ERROR_PIPE_FAIL = -124;                  /*PIPE创建失败*/
    public static final int ERROR_MAX_DEV_CONNECT_NUM = -123;        /*已达到最大连接路次数数*/
    public static final int ERROR_TFCARD_VOLUME_OVERFLOW = -132;     /*SD卡容量不足*/
    public static final int ERROR_COMMAND_TIMEOUT = -133;            /*命令执行超时*/
    public static final int ERROR_CONNECT_TIMEOUT = -134;            /*连接超时*/
    public static final int ERROR_TFCARD_REPAIRING = -135;           /*SD卡修复中*/

    /**
     * The -100 to -112 run and the -113 to -135 run above are declared out of numeric order; only
     * the values matter, so a new code must be checked against every range.
     */
    public static final int ERROR_WAIT_TIMEOUT = -108; //sdk Wait Call Callback data timeout.
    public static final int ERROR_INVALID_PARAM_LEN = -107; //sdk param invalid.
    public static final int ERROR_NOT_FIND_DEV = -106; //sdk (LAN search)(p2p list search) not find device.
    public static final int ERROR_WRITE_FLASH = -105; //device flash operate fail.
    public static final int ERROR_INVALID_ACCOUNT = -104; //(LAN search)(p2p list search) user's account invalid.
    public static final int ERROR_INVALID_COMMAND = -103; // device not support the command.
    public static final int ERROR_MAX_HUB_CONNECT_NUM = -102;
    public static final int ERROR_HAVE_CONNECT = -101;
    public static final int ERROR_NULL_POINT = -100; //(LAN search)(p2p list search) send sid empty or too long.
    public static final int ERROR_DEV_OFFLINE = -109;
    public static final int ERROR_INVALID_PARAM = -110;
    public static final int ERROR_OPEN_FILE_FAIL = -111;
    public static final int ERROR_HUB_UPDATEING = -112;

    //p2p check error or libPPCS error
    public static final int ERROR_PPCS_RELAY = 1;
    /**
     * ERROR_PPCS_RELAY is 1, above success, so a sign test alone cannot tell a relay result from
     * success; compare against the named constants instead.
     */
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2; /**< P2P Server has already been initialized.<BR>已经初始化P2P服务器* */
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1; /**< P2P Server has not been initialized.<BR>没有初始化P2P服务器* */
    public static final int ERROR_PPCS_TIME_OUT = -3;  /**< Operation time out.<BR>操作超时* */
    public static final int ERROR_PPCS_INVALID_ID = -4; /**< P2P Server ID is invalid.<BR>P2P服务器ID非法* */

    public static final int ERROR_PPCS_INVALID_PARAMETER = -5; //(LAN search)(p2p list search)
    // p2p parameter
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6; //(LAN search)(p2p list search)
    // device offline
    public static final int ERROR_PPCS_FAIL_TO_RESOLVE_NAME = -7; //(LAN search)(p2p list search) get dns  error
    public static final int ERROR_PPCS_INVALID_PREFIX = -8; //(LAN search)(p2p list search)
    // device prefix auth fail
    public static final int ERROR_PPCS_ID_OUT_OF_DATE = -9; //(LAN search)(p2p list search)
    // device id expired
    public static final int ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE = -10; // No relay server available.<BR>没有可用的中继服务器

    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11; /**< This session handle is not valid.<BR>无效的会话句柄* */
    /**
     * -411 and -412 carry the same invalid-session-handle meaning as -11 under separate values, so
     * a check for a bad session handle has to test all three.
     */
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE_LOCAL1 = -411; /**< This session handle is not valid.<BR>无效的会话句柄* */
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE_LOCAL2 = -412; /**< This session handle is not valid.<BR>无效的会话句柄* */

    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12; // Session related: Remote site called PPCS_Close().<BR>会话关闭相关：远程站点已经调用close

    public static final int ERROR_PPCS_SESSION_CLOSED_TIMEOUT = -13; // Session related: Session closed due to remote site not responding in time.<BR>会话超时关闭
    public static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;  /**< Session related: Session closed by local calling Close<BR>会话关闭相关：会话主动关闭* */
    public static final int ERROR_PPCS_REMOTE_SITE_BUFFER_FULL = -15;  /**< Session related: Remote site's buffer is full due to lack of Read at remote site.<BR>会话相关：远程站点缓冲区满，由于读取超时，请检查强制使用命令或返回值* */
    public static final int ERROR_PPCS_USER_LISTEN_BREAK = -16;  /**< Session related: Call PPCS_ForceClose while PPCS_Listen is waiting.<BR>会话相关：PPCS_Listen等待时呼叫PPCS_ForceClose* */
    public static final int ERROR_PPCS_MAX_SESSION = -17;  /**< Session related: Session full. The max. session number is configurable.</BR>会话相关：会话已满，可配置最大会话数。* */
    public static final int ERROR_PPCS_UDP_PORT_BIND_FAILED = -18;  /**< Can't bind local UDP port.<BR>无法绑定本地的UDP端口* */
    public static final int ERROR_PPCS_USER_CONNECT_BREAK = -19; /**< User break  while  PPCS_Connect or PPCS_ConnectByServer is waiting.<BR>等待PPCS_Connect或PPCS_ConnectByServer的用户中断* */
    public static final int ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20; /**< Error due to insufficient memory.<BR>由于内存不足而引起错误* */
    public static final int ERROR_PPCS_INVALID_APILICENSE = -21; /**< Invalid API license.<BR>无效的接口许可类型* */
    public static final int ERROR_PPCS_FAIL_TO_CREATE_THREAD = -22; /**< Failed to create thread.<BR>线程创建失败* */
    public static final int ERROR_PPCS_INVALID_DSK = -23;/**< The DSK license of the P2P UID is invalid.<BR>P2P UID的DSK许可证无效* */


    /********************************************************
     * 萤石的错误码
     */
    public final static int ERROR_NETWORK_NOT_AVAILABLE = 998;//网络环境异常

    /************************************************
     * 广播时的错误返回码
     */
    //广播开始时，广播线程已经存在
    public static final int ERROR_BROADCAST_START_ALREADY_RUNNING = -300;
    //广播的时候socket fd 有问题
    public static final int ERROR_BROADCAST_STOP_SOCKET_FD_ERROR = -301;
    //广播接收超时
    public static final int ERROR_BROADCAST_RECEIVE_TIME_OUT = -302;
    /**
     * -303 to -309 continue the broadcast and bind range from -300 with no gaps.
     */
    public static final int ERROR_BROADCAST_RECEIVE_SN_NULL = -303;
    public static final int ERROR_BIND_CLIENT_SOCKET_CREATE_FAIL = -304;
    public static final int ERROR_BIND_CLIENT_SOCKET_SEND_FAIL = -305;
    //接收返回信息时，超时
    public static final int ERROR_BIND_CLIENT_SOCKET_RECEIVE_TIMEOUT = -306;
    //接收返回信息时，返回的数据长度有误
    public static final int ERROR_BIND_CLIENT_SOCKET_RECEIVE_LEN_ERROR = -307;
    public static final int ERROR_BIND_PARAM_NULL = -308;
    public static final int ERROR_BIND_COMMAND_ERROR = -309;


    /**
     * The XM codes are offsets from this base: -200 - 3 = -203, then -204 and -205. Changing the
     * base moves all three, and offsets of 100 or more would run into the -300 broadcast range.
     */
    public static final int ERROR_XM_BASE = -200;
    public static final int ERROR_XM_WIFI_DISCONNECT = ERROR_XM_BASE - 3;
    public static final int ERROR_XM_WIFI_WAKEUP_FAIL = ERROR_XM_BASE - 4;
    public static final int ERROR_XM_WIFI_TIMEOUT = ERROR_XM_BASE - 5;


    // 电量低无法工作
    public static final int ERROR_LOW_BATTERY_ERROR = -700;

    /**
     * -143 sits outside the contiguous -100 to -135 run, so a range check over that run will not
     * catch it.
     */
    public static final int ERROR_CLOSE_HOMEKIT = -143;


    /**
     * The five-digit codes are positive, so they never collide with the negative connection
     * ranges. A sign test treats them like success, the same as ERROR_PPCS_RELAY.
     */
    public static final int ERROR_CODE_DEVICE_NOT_BINDED = 20007;
    public static final int ERROR_CODE_STATION_NOTADMIN = 20004;

    public static final int ERROR_CODE_NICKNAME_ERROR = 29004;

    public static final int ERROR_CODE_DEVICE_NOTSHARE = 20021;

    public static final int ERROR_STATION_HAS_BIND = 20020;
}
