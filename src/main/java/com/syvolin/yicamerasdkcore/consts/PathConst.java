/*
 * Holds the app's endpoint constants: region server hosts, relative place-query paths, FAQ, store,
 * cloud-service, legal and log pages, and local storage folders. Most values are fixed, but
 * BASE_URL and the three region base fields are mutable statics. The region fields start as null
 * and are filled only by switchUrl, which copies in either the test set or the release set;
 * useProductServer is the release shortcut. getHost reads one of those fields, so the switch must
 * run first or it returns null. getAbsoluteUrl and the payment-page helpers build their results on
 * top of BASE_URL.
 */
package com.syvolin.yicamerasdkcore.consts;

/**
 * 地址常量封装,包括服务器地址切换
 */

public class PathConst {
    //全局基地址
    public static String BASE_URL = "https://api.camvendor.example";
    //美国地址
    public static String BASE_USA_URL;
    //欧洲地址
    public static String BASE_EU_URL;
    //台湾地址
    public static String BASE_TWN_URL;
    //美国测试地址
    public static final String BASE_USA_URL_TEST = "http://test-paycloud-api-us.camvendor.example";
    //美国正式地址
    public static final String BASE_USA_URL_RELEASE = "https://gw-us.camvendor.example";
    //台湾测试地址
    public static final String BASE_TWN_URL_TEST = "https://api.camvendor-tw.example";
    //台湾正式地址
    public static final String BASE_TWN_URL_RELEASE = "https://gw-sg.camvendor.example";
    //欧洲测试地址
    public static final String BASE_EU_URL_TEST = "http://203.0.113.10:7080";
    //欧洲正式地址
    public static final String BASE_EU_URL_RELEASE = "https://gw-eu.camvendor.example";
    //高德天气与城市信息地址
    public static final String AMAP_WEATHER_INFO_URL = "http://restapi.amap.com/v3/weather/weatherInfo";
    /**
     * Full URLs of a public map web service; they do not change when switchUrl is called.
     */
    public static final String AMAP_CITY_INFO_URL = "http://restapi.amap.com/v3/ip";
    //地区信息查询地址
    public static final String GOOGLE_QUERY_URL = "/e911/place/autocomplete/json";
    /**
     * These paths are relative and start with "/"; passed to getAbsoluteUrl, for example, the
     * nearby path becomes BASE_URL followed by "/e911/place/nearbysearch/json".
     */
    public static final String GOOGLE_NEARBY_URL = "/e911/place/nearbysearch/json";
    public static final String GOOGLE_DETAIL_URL = "/e911/place/details/json";
    /**
     * 切换测试地址或正式地址
     *
     * @param isTest true为测试地址,false为正式地址
     * @return
     */
    public static String switchUrl(boolean isTest) {
        // A true argument selects all three test constants together, so the regions never end up
        // on a mix of test and release hosts.
        if (isTest) {
            //美国地址
            BASE_USA_URL = BASE_USA_URL_TEST;
            //欧洲地址
            BASE_EU_URL = BASE_EU_URL_TEST;
            //台湾地址
            BASE_TWN_URL = BASE_TWN_URL_TEST;
            // The returned text is only a label saying which set was chosen; the real effect is
            // the change to the three static fields.
            return "测试地址";
        } else {
            // This branch overwrites all three fields, so a later call fully replaces an earlier
            // choice. BASE_URL and the fixed push, log and upgrade hosts are left as they are.
            BASE_USA_URL = BASE_USA_URL_RELEASE;
            //欧洲地址
            BASE_EU_URL = BASE_EU_URL_RELEASE;
            //台湾地址
            BASE_TWN_URL = BASE_TWN_URL_RELEASE;
            return "正式地址";
        }
    }

    /**
     * 切换为正式地址
     *
     * @return
     */
    public static String useProductServer() {
        // Same as switchUrl(false), and it returns the release label.
        return switchUrl(false);
    }

    public static String getHost() {
        // Always the US field, whatever region is in use, and null until switchUrl or
        // useProductServer has run.
        return BASE_USA_URL;
    }

    public static String getAbsoluteUrl(String url) {
        // Plain string joining with no separator handling: "/x" gives BASE_URL + "/x", a path with
        // no leading slash is glued on directly, and a null argument adds the text "null".
        return BASE_URL + url;
    }

    public static String getSubscriptionPath() {
        // The result ends in "lang=", so a language value can be appended straight to it.
        return getAbsoluteUrl("/page/paypal/index.jsp?lang=");
    }

    public static String getCreditCardPath() {
        // The query value flag=1 is fixed here and cannot be changed by the caller.
        return getAbsoluteUrl("/page/dhpay/index.jsp?flag=1");
    }

    public static String getProductBatteryH5() {
        return "";
    }

    //产品专区地址
    public static String getProductPagesH5() {
        // Hard-coded and independent of BASE_URL and the region switch; it is the same string as
        // CLOUD_BUY_URL.
        return "http://h5.camvendor.example/apph5/#/cloudBuy";

    }

    public static String getCloudActivityH5() {
        // Also hard-coded, so it does not follow the region switch.
        return "https://app.camtech.example/#/toCloudBuy?newCloud=true";

    }

    public static String getCloudIntroPath() {
        // Refers to a constant declared further down; this is legal because a method body may use
        // any static field of the class.
        return CLOUD_INTRO_VIDEO_DEF_URL;
    }

    /**
     * 设备绑定帮助视频地址
     */
    public static final String CAMERA_BIND_HELP_VIDEO = "http://cdn.awsusor0.fds.api.mi-img.com/publicfiles/hub/Hub-devicebind-en.mp4";

    /**
     * A fixed address with no region variant.
     */
    public static final String HELP_VIDEO_HUB_URL = "https://publicfiles.camvendor.example/app/hub_new_guide.mp4";

    /**
     * Its resource parameter holds a second URL, percent-encoded so that its ":" and "/" stay
     * inside one outer query value.
     */
    public static final String YI_TIMELAPSED_SAMPLE_URL = "http://www.camvendor.example/mobile/delayvideo/delayvideo_demo.html?resource=http%3A%2F%2Fpublicfiles.camvendor.example%2Ffiles%2FY30delay.mp4";
    /**
     * A single Chinese-locale page (lang=cn) with no regional counterpart.
     */
    public static final String FAQ_URL_CAMERA_VIDEO_CAN_NOT_BACKUP = "http://www.camvendor.example/home_faq/faq/55/?lang=cn";
    /**
     * 常见问题地址
     */
    public static final String FAQ_URL_BLOG = "https://blog.camtech.example";

    /**
     * 美国WiFi要求
     */
    public static final String FAQ_URL_US_WIFI_REQUIREMENTS_OF_CAMERA = "http://faq.us.camvendor.example/result/buildwifi?lang=en";
    /**
     * 欧洲WiFi要求
     */
    public static final String FAQ_URL_EU_WIFI_REQUIREMENTS_OF_CAMERA = "http://faq.eu.camvendor.example/result/buildwifi?lang=en";
    /**
     * 台湾WiFi要求
     */
    public static final String FAQ_URL_TW_WIFI_REQUIREMENTS_OF_CAMERA = "http://faq.camvendor-tw.example/page/route_setting?lang=tw";
    /**
     * 台湾扫码无响应
     */
    public static final String FAQ_URL_TW_BARCODE_HEARD_NOTHING = "http://www.camvendor.example/faq/camera/sound-tw.html";
    /**
     * 韩国WiFi要求
     */
    public static final String FAQ_URL_KR_WIFI_REQUIREMENTS_OF_CAMERA = "http://faq.camvendor-tw.example/page/route_setting?lang=kr";
    /**
     * 韩国扫码无响应
     */
    public static final String FAQ_URL_KR_BARCODE_HEARD_NOTHING = "http://www.camvendor.example/faq/camera/sound-kr.html";
    /**
     * 东南亚扫码无响应
     */
    public static final String FAQ_URL_SEA_BARCODE_HEARD_NOTHING = "http://www.camvendor.example/faq/camera/sound-en.html";
    /**
     * 中文环境Wi-Fi要求
     */
    public static final String FAQ_URL_CH_WIFI_REQUIREMENTS_OF_CAMERA = "http://www.camvendor.example/home_faq//result/luyouqishezhi";

    /**
     * 美国环境扫码无响应
     */
    public static final String FAQ_URL_US_BARCODE_HEARD_NOTHING = "http://faq.us.camvendor.example/result/cantresearch?lang=en";
    /**
     * 欧洲环境扫码无响应
     */
    public static final String FAQ_URL_EU_BARCODE_HEARD_NOTHING = "http://faq.eu.camvendor.example/result/cantresearch?lang=en";

    /**
     * 东南亚WiFi要求
     */
    public static final String FAQ_URL_SEA_WIFI_REQUIREMENTS_OF_CAMERA = "http://faq.camvendor-tw.example/result/yizhihc?lang=en";


    /**
     * 中文环境扫码无响应
     */
    public static final String FAQ_URL_CH_BARCODE_HEARD_NOTHING = "http://www.camvendor.example/home_faq/result/wufangying";
    /**
     * 英文环境邮箱接收验证邮件失败
     */
    public static final String FAQ_URL_EN_VERIFICATION_EMAIL = "http://faq.us.camvendor.example/result/nomail?lang=en";
    /**
     * 中文环境邮箱接收验证邮件失败
     */
    public static final String FAQ_URL_CH_VERIFICATION_EMAIL = "http://faq.us.camvendor.example/result/nomail?lang=cn";


    /**
     * Each WiFi problem comes in pairs: the plain name uses the Chinese FAQ host with lang=cn, and
     * the _US name uses the US host with lang=en.
     */
    public static final String FAQ_URL_WIFI_CHANGE_FAIL = "http://www.camvendor.example/home_faq/result/wifichange?lang=cn";
    public static final String FAQ_URL_WIFI_CHANGE_FAIL_US = "http://faq.us.camvendor.example/result/wifichange?lang=en";
    public static final String FAQ_URL_WIFI_NOT_YELLOW_LIGHT = "http://www.camvendor.example/home_faq/result/wifiyltwinkle?lang=cn";
    public static final String FAQ_URL_WIFI_NOT_YELLOW_LIGHT_US = "http://faq.us.camvendor.example/result/wifiyltwinkle?lang=en";
    /**
     * Per-region FAQ roots; the KR, SEA and TW entries share one host and differ only in the lang
     * parameter.
     */
    public static final String FAQ_CH_URL = "http://www.camvendor.example/home_faq";
    public static final String FAQ_USA_URL = "http://faq.us.camvendor.example";
    public static final String FAQ_EU_URL = "http://faq.eu.camvendor.example";
    public static final String FAQ_KR_URL = "http://faq.camvendor-tw.example/?lang=kr";
    public static final String FAQ_SEA_URL = "http://faq.camvendor-tw.example/?lang=en";
    public static final String FAQ_TW_URL = "http://faq.camvendor-tw.example/?lang=tw";


    /**
     * 应用商店地址
     */
    public static final String APP_STORE_GOOGLE_URL = "https://play.google.com/store/apps/details?id=com.ants360.yicamera.international";
    /**
     * The two store listings differ only in the id query value.
     */
    public static final String APP_STORE_IOT_GOOGLE_URL = "https://play.google.com/store/apps/details?id=com.yunyi.smartcamera";
    /**
     * The listing for a second app store, separate from the two above.
     */
    public static final String APP_STORE_MI_URL = "http://app.mi.com/details?id=com.ants360.yicamera";
    /**
     * 云服务协议地址
     */
    public static final String CLOUD_AGREEMENT_CN_URL = "http://www.camvendor.example/home/cloudprotocol.html";
    /**
     * The Chinese agreement is a static page, while the US one is on another host; callers pick
     * one by region.
     */
    public static final String CLOUD_AGREEMENT_US_URL = "http://api.camtech.example/hub/cloud";
    /**
     * 云价格地址
     */
    public static final String CLOUD_PRICE_URL = "http://api.camtech.example/hub/cloud_price_plans";
    /**
     * The euro variant differs from the plain one only by the "_euro" path suffix.
     */
    public static final String CLOUD_PRICE_EU_URL = "http://api.camtech.example/kimi/cloud_price_plans_euro";
    /**
     * 云购买地址
     */
    public static final String CLOUD_BUY_URL = "http://h5.camvendor.example/apph5/#/cloudBuy";
    /**
     * The test buy page and the default product page are the same address.
     */
    public static final String CLOUD_BUY_URL_TEST = "http://sh-test-h5.camvendor.example/apph5/#/cloudBuy";
    public static final String CLOUD_PRODUCT_PAGE_DEFAULT_URL = "http://sh-test-h5.camvendor.example/apph5/#/cloudBuy";
    /**
     * The international introduction is the same string as CLOUD_SERVICE_INTRODUCTION_REVISION
     * below.
     */
    public static final String CLOUD_INTERNATIONAL_SERVICE_INTRODUCTION = "https://www.camtech.example/newapi/#/cloudApp1";
    /**
     * The EU and plain price pages differ only by the "_euro" suffix.
     */
    public static final String CLOUD_INTERNATIONAL_EU_PRICE_URL = "https://api.camtech.example/homecamera/cloud_price_plans_euro.html";
    public static final String CLOUD_INTERNATIONAL_PRICE_URL = "https://api.camtech.example/homecamera/cloud_price_plans.html";

    /**
     * 我的订单地址
     */
    public static final String ORDER_URL = "http://sh-test-h5.camvendor.example/apph5/#/orders";
    /**
     * 设备最后截图路径
     */
    public static final String DEVICE_LAST_SNAPSHOT_PATH = "/.ants/home/device_last_snapshot/";
    /**
     * 用户头像拍照后使用路径
     */
    public static final String USER_ICON_CAMERA_PATH = "/.ants/home/user_icon_camera/";
    /**
     * 云存储下载路径
     */
    public static final String CLOUD_STORAGE_PATH = "/.ants/home/cloud_storage/";
    /**
     * 取消云服务反馈地址
     */
    public static final String CLOUD_SUBSCRIPTION_CANCEL_FEEDBACK_PATH = "http://www.camvendor.example/home/feedback.html";
    /**
     * 视频云服务简介
     */
    public static final String CLOUD_INTRODUCTION_CN_URL = "http://www.camvendor.example/home/mobile/cloud.html";
    /**
     * The US introduction is on a different host from the Chinese one above.
     */
    public static final String CLOUD_INTRODUCTION_US_URL = "https://api.camtech.example/CloudApp";

    /**
     * Explanation pages split by region, with the same "_euro" suffix rule.
     */
    public static final String CLOUD_EXPLAIN_US_URL = "https://api.camtech.example/homecamera/yut_2_cloud.html";
    public static final String CLOUD_EXPLAIN_EU_URL = "https://api.camtech.example/homecamera/yut_2_cloud_euro.html";
    /**
     * 云存储介绍视频地址
     */
    public static final String CLOUD_INTRO_VIDEO_DEF_URL = "http://cdn.fds.api.xiaomi.com/publicfiles/homecam/gesture/HomeCamera_CloudStorage_Tutorial_en_us.mp4";

    /**
     * 大区升级服务器地址
     */
    public static final String UPGRADE_USA_URL = "https://api.us.camvendor.example";
    /**
     * Upgrade hosts are final and separate from the switchable BASE_* fields, so switchUrl never
     * changes them.
     */
    public static final String UPGRADE_EU_URL = "https://api.eu.camvendor.example";
    public static final String UPGRADE_TWN_URL = "https://api.camvendor-tw.example";
    public static final String UPGRADE_URL = "https://api.camvendor.example";

    /**
     * 小米服务平台token验证
     */
    public static final String CHECK_XIAOMI_TOKEN_URL = "https://open.account.xiaomi.com/user/isPasswordChanged";
    /**
     * 推送服务地址
     */
    public static final String YI_PUSH_BASE_TWN_URL = "https://api-push-as.camvendor.example";
    /**
     * Push hosts are fixed per region, with one each for TWN, EU and USA.
     */
    public static final String YI_PUSH_BASE_EU_URL = "https://api-push-eu.camvendor.example";
    public static final String YI_PUSH_BASE_USA_URL = "https://api-push-us.camvendor.example";

    /**
     * 社区地址
     */
    public static final String FORUM_URL = "http://bbs.camvendor.example/forum.php?mod=forumdisplay&fid=39";
    /**
     * 官方网站地址
     */
    public static final String OFFICIAL_WEBSITES_URL = "http://www.camvendor.example/zh";
    /**
     * The US, EU and SEA official sites are the same string, so choosing among them has no effect.
     */
    public static final String OFFICIAL_WEBSITES_USA_URL = "http://www.camtech.example";
    public static final String OFFICIAL_WEBSITES_EU_URL = "http://www.camtech.example";
    public static final String OFFICIAL_WEBSITES_TW_URL = "http://www.camvendor.example/app_shopping/tw_home";
    public static final String OFFICIAL_WEBSITES_SEA_URL = "http://www.camtech.example";
    public static final String OFFICIAL_WEBSITES_KR_URL = "http://camvendor-kr.example";
    public static final String OFFICIAL_WEBSITES_KAMI_URL = "https://www.smarthub.example";

    /**
     * Shopping links split into Chinese, US and other markets.
     */
    public static final String SHOPPING_URL = "http://www.camvendor.example/shopping/index.html";
    public static final String SHOPPING_USA_URL = "http://www.camtech.example/amazon/index.html";
    public static final String SHOPPING_OTHER_URL = "http://www.camtech.example/aliexpress/index.html";
    public static final String SDCARD_SHOPPING_URL = "http://www.camvendor.example/app_shopping/sd_cart";
    /**
     * The same address as CLOUD_AGREEMENT_CN_URL.
     */
    public static final String CLOUD_SERVICE_INTRODUCTION_AGREEMENT_URL = "http://www.camvendor.example/home/cloudprotocol.html";
    public static final String CLOUD_SERVICE_INTRODUCTION = "http://www.camvendor.example/home/mobile/cloud.html";
    /**
     * The same address as CLOUD_INTERNATIONAL_SERVICE_INTRODUCTION.
     */
    public static final String CLOUD_SERVICE_INTRODUCTION_REVISION = "https://www.camtech.example/newapi/#/cloudApp1";
    /**
     * Legal pages come in TW and EN variants that differ only by their path prefix.
     */
    public static final String PRIVACY_POLICY_INTERNATIONAL_TW_URL = "https://www.camtech.example/legal/tw_privacy_policy";
    public static final String PRIVACY_POLICY_INTERNATIONAL_EN_URL = "https://www.camtech.example/legal/en_privacy_policy";
    public static final String TEAM_USE_INTERNATIONAL_TW_URL = "https://www.camtech.example/legal/tw_terms_of_us";
    public static final String TEAM_USE_INTERNATIONAL_EN_URL = "https://www.camtech.example/legal/en_terms_of_us";

    /**
     * The US and EU FAQ pages differ by the "_euro" suffix, and the CN FAQ equals
     * CLOUD_EXPLAIN_URL.
     */
    public static final String CLOUD_FAQ_US_URL = "http://api.camtech.example/hub/yut_2_cloud";
    public static final String CLOUD_FAQ_EU_URL = "http://api.camtech.example/hub/yut_2_cloud_euro";
    public static final String CLOUD_FAQ_CN_URL = "http://www.camvendor.example/yun/question.html";
    public static final String CLOUD_EXPLAIN_URL = "http://www.camvendor.example/yun/question.html";

    /**
     * 语音留言功能地址
     */
    public static final String LEAVE_MSG_EXPLAIN_URL_CN = "https://www.camtech.example/";
    /**
     * 情景模式说明地址
     */
    public static final String SENCE_MODE_EXPLAIN_URL_CN = "https://www.camtech.example/";
    /**
     * 人数统计帮助地址
     */
    public static final String CLOUD_PEOPLE_STAT_HELP_URL = "http://www.camvendor.example/cong/count.html";
    /**
     * The US people-count help page sits on a different host from the Chinese one above.
     */
    public static final String CLOUD_PEOPLE_STAT_HELP_US_URL = "https://api.camtech.example/homecamera/yut_2_count.html";

    /**
     * 统计日志上报地址
     */
    public static final String STATS_URL = "https://log.camvendor.example";
    /**
     * Log hosts per region; like the upgrade hosts, they are final and not affected by switchUrl.
     */
    public static final String STATS_USA_URL = "https://logus.camvendor.example";
    public static final String STATS_EU_URL = "https://logeu.camvendor.example";
    public static final String STATS_TWN_URL = "https://logas.camvendor.example";
    /**
     * Both pages share one host and port and differ only in the route after "#".
     */
    public static final String VIDEO_FASTER_URL = "http://10.50.17.251:8087/#/serviceIntro";
    public static final String SMART_SERVICE_BUY_URL = "http://10.50.17.251:8087/#/servicePlans";
    //网关帮助
    public static final String GATEWAY_FAQ_URL = "http://faq-hub-us.camvendor.example/newapi/#/hubfaq";
    /**
     * The three e911 pages share one host and differ only in the route after "#".
     */
    public static final String E911_URL = "http://sh-test-h5.camvendor.example/apph5/#/e911Buy";
    public static final String E911_FAQ = "http://sh-test-h5.camvendor.example/apph5/#/e911Faq";
    public static final String E911_DISCONNECT = "http://sh-test-h5.camvendor.example/apph5/#/e911Disconnect";
    /**
     * A standalone help page that does not depend on region.
     */
    public static final String SCENE_SETTING_DESC = "http://app.camtech.example/homeAwayFaq/index.html";
    /**
     * A fixed HTTPS page that is not tied to BASE_URL.
     */
    public static final String ECHO_SHOW_URL = "https://smartservice-h5-us.camvendor.example/home/#/echoShow";
}
