package com.galnolor.esiotkit.data.device.support

// ============================================================
// SN 号设备判断工具函数
// ============================================================

private fun String.matchSn(vararg pn: String): Boolean {
    // A prefix test over the given list that returns false when no prefixes are passed. The
    // comparison is case-sensitive, so "t8150..." does not match "T8150".
    return pn.any { this.startsWith(it) }
}

// --------------------------------------------------
// 基站
// --------------------------------------------------

/**
 * 基站
 * SN号: T8001xxx
 */
fun String.isStation1(): Boolean {
    return startsWith("T8001")
}

/**
 * AI基站
 * SN号: T8002xxx
 */
fun String.isStationAI(): Boolean {
    return startsWith("T8002")
}

/**
 * 基站2
 * SN号: T8010xxx
 */
fun String.isStation2(): Boolean {
    return startsWith("T8010")
}

/**
 * 基站3
 * SN号: T8030xxx
 */
fun String.isStation3(): Boolean {
    return startsWith("T8030")
}

// --------------------------------------------------
// Solo
// --------------------------------------------------

/**
 * Solo 8134
 * SN号: T8134xxx
 */
fun String.isSolo8134(): Boolean {
    return startsWith("T8134")
}

/**
 * Solo 8124
 * SN号: T8124xxx
 */
fun String.isSolo8124(): Boolean {
    return startsWith("T8124")
}

// --------------------------------------------------
// 基站S
// --------------------------------------------------

/**
 * 基站S
 * SN号: T8020xxx
 */
fun String.isStationS(): Boolean {
    return startsWith("T8020")
}

// --------------------------------------------------
// 室内摄像头（8414系列）
// --------------------------------------------------

/**
 * 室内摄像头 - 型号 8414
 * SN号: T8414xxx
 */
fun String.isIndoor8414(): Boolean {
    return startsWith("T8414")
}

// --------------------------------------------------
// 8210 / 8200
// --------------------------------------------------

/**
 * 型号 8210
 * SN号: T8210xxx
 */
fun String.is8210(): Boolean {
    return startsWith("T8210")
}

/**
 * 型号 8200
 * SN号: T8200xxx
 */
fun String.is8200(): Boolean {
    return startsWith("T8200")
}

// --------------------------------------------------
// 基站（综合）
// --------------------------------------------------

/**
 * 基站
 * SN号: T8010xxx, T8030xxx, T8001xxx, T8002xxx, T8020xxx, T8021xxx
 */
fun String.isStation(): Boolean {
    // This covers every single-station check above (isStation1, isStationAI, isStation2,
    // isStation3, isStationS) plus T8021, which has no check of its own.
    return startsWith("T8010") ||
            startsWith("T8030") ||
            startsWith("T8001") ||
            startsWith("T8002") ||
            startsWith("T8020") ||
            startsWith("T8021")
}

// --------------------------------------------------
// 门锁（综合）
// --------------------------------------------------

/**
 * 门锁（综合判断）
 * SN号: T8510xxx, T8520xxx, T8500xxx, T8501xxx, T8503xxx,
 *       T8502xxx, T8504xxx, T8530xxx, T8506xxx, T8531xxx
 */
fun String.isLock(): Boolean {
    return startsWith("T8510") ||
            startsWith("T8520") ||
            startsWith("T8500") ||
            startsWith("T8501") ||
            startsWith("T8503") ||
            startsWith("T8502") ||
            startsWith("T8504") ||
            startsWith("T8530") ||
            startsWith("T8506") ||
            startsWith("T8531")
}

// --------------------------------------------------
// Solo 摄像头（综合）
// --------------------------------------------------

/**
 * Solo 摄像头（综合判断）
 * 包含: isSoloCamera, isSoloCameraPro, isSoloCameraSpotlight1080,
 *       isSoloCameraSpotlight2k, isSoloCameraSpotlightSolar,
 *       isSoloCamera8134, isSoloCamera8170, isSoloCamera8B00
 */
fun String.isSoloCameras(): Boolean {
    // Each check is a plain prefix test. A serial therefore matches here if it starts with any of
    // the eight listed prefixes, with nothing checked after the first five characters.
    return isSoloCamera() || isSoloCameraPro() ||
            isSoloCameraSpotlight1080() || isSoloCameraSpotlight2k() ||
            isSoloCameraSpotlightSolar() || isSoloCamera8134() ||
            isSoloCamera8170() || isSoloCamera8B00()
}

/**
 * Solo摄像头
 * SN号: T8130xxx
 */
fun String.isSoloCamera(): Boolean {
    return startsWith("T8130")
}

/**
 * Solo摄像头Pro
 * SN号: T8131xxx
 */
fun String.isSoloCameraPro(): Boolean {
    return startsWith("T8131")
}

/**
 * Solo Spotlight Cam 1080P
 * SN号: T8122xxx
 */
fun String.isSoloCameraSpotlight1080(): Boolean {
    return startsWith("T8122")
}

/**
 * Solo Spotlight Cam 2k
 * SN号: T8123xxx
 */
fun String.isSoloCameraSpotlight2k(): Boolean {
    return startsWith("T8123")
}

/**
 * Solo Spotlight Cam Solar
 * SN号: T8124xxx
 */
fun String.isSoloCameraSpotlightSolar(): Boolean {
    // This uses the same prefix as isSolo8124. Every T8124 serial therefore also passes
    // isSoloCameras.
    return startsWith("T8124")
}

/**
 * Solo摄像头8134（与 isSolo8134 判断相同）
 * SN号: T8134xxx
 */
fun String.isSoloCamera8134(): Boolean {
    // This uses the same prefix as isSolo8134. Both names return the same result for any input.
    return startsWith("T8134")
}

/**
 * 墙壁灯
 * SN号: T84A1xxx
 */
fun String.isWalllightT84A1(): Boolean {
    // This sits among the Solo checks but is not part of isSoloCameras, so a T84A1 serial is not
    // counted as a Solo camera.
    return startsWith("T84A1")
}

/**
 * Solo摄像头8170
 * SN号: T8170xxx
 */
fun String.isSoloCamera8170(): Boolean {
    return startsWith("T8170")
}

/**
 * Solo摄像头8B00
 * SN号: T8B00xxx
 */
fun String.isSoloCamera8B00(): Boolean {
    return startsWith("T8B00")
}

// --------------------------------------------------
// 室内摄像头（综合）
// --------------------------------------------------

/**
 * 室内摄像头（综合判断）
 * 包含: isIndoorCameraPt, isIndoorCamera, isIndoorCamera1080,
 *       isIndoorCameraPt1080, isIndoorOutDoors, isIndoorCamera8416,
 *       isIndoorCostDown, isIndoorCamera8w11
 */
fun String.isIndoors(): Boolean {
    return isIndoorCameraPt() || isIndoorCamera() ||
            isIndoorCamera1080() || isIndoorCameraPt1080() ||
            isIndoorOutDoors() || isIndoorCamera8416() ||
            isIndoorCostDown() || isIndoorCamera8w11()
}

/**
 * 室内云台摄像头Pt
 * SN号: T8410xxx
 */
fun String.isIndoorCameraPt(): Boolean {
    return startsWith("T8410")
}

/**
 * 室内摄像头
 * SN号: T8400xxx
 */
fun String.isIndoorCamera(): Boolean {
    return startsWith("T8400")
}

/**
 * 室内摄像头1080
 * SN号: T8401xxx
 */
fun String.isIndoorCamera1080(): Boolean {
    return startsWith("T8401")
}

/**
 * 室内云台摄像头Pt1080P
 * SN号: T8411xxx
 */
fun String.isIndoorCameraPt1080(): Boolean {
    return startsWith("T8411")
}

/**
 * 室外/户外摄像头（综合判断）
 * 包含: isIndoorOut1080NoLight, isIndoorOut2K, isIndoorOut1080
 */
fun String.isIndoorOutDoors(): Boolean {
    // Despite the Indoor prefix in its name, this groups only the 8440, 8441 and 8442 outdoor
    // models. It is itself part of isIndoors.
    return isIndoorOut1080NoLight() || isIndoorOut2K() || isIndoorOut1080()
}

/**
 * 室外摄像头无补光 - 型号 8440
 * SN号: T8440xxx
 */
fun String.isIndoorOut1080NoLight(): Boolean {
    return startsWith("T8440")
}

/**
 * 室外摄像头2K - 型号 8441
 * SN号: T8441xxx
 */
fun String.isIndoorOut2K(): Boolean {
    return startsWith("T8441")
}

/**
 * 室外摄像头 - 型号 8442
 * SN号: T8442xxx
 */
fun String.isIndoorOut1080(): Boolean {
    return startsWith("T8442")
}

/**
 * 室内摄像头 - 型号 8416
 * SN号: T8416xxx
 */
fun String.isIndoorCamera8416(): Boolean {
    return startsWith("T8416")
}

/**
 * 室内摄像头 - 型号 8414（与 isIndoor8414 判断相同）
 * SN号: T8414xxx
 */
fun String.isIndoorCostDown(): Boolean {
    // This uses the same prefix as isIndoor8414. Through this check, every T8414 serial also
    // counts in isIndoors.
    return startsWith("T8414")
}

/**
 * 室内摄像头 - 型号 8w11
 * SN号: T8W11xxx
 */
fun String.isIndoorCamera8w11(): Boolean {
    // The prefix uses an uppercase 'W', and the match is case-sensitive, so "T8w11..." does not
    // match.
    return startsWith("T8W11")
}

// --------------------------------------------------
// 投光灯（综合）
// --------------------------------------------------

/**
 * 投光灯（综合判断）
 * 包含: isFloodlightT8420, isFloodlightT8420X, isFloodlightT8422,
 *       isFloodlightT8424, isFloodlightT8425, isFloodlightT8423
 */
fun String.isFloodlight(): Boolean {
    return isFloodlightT8420() || isFloodlightT8420X() ||
            isFloodlightT8422() || isFloodlightT8424() ||
            isFloodlightT8425() || isFloodlightT8423()
}

/**
 * 投光灯普通版
 * SN号: T8420xxx, 且不满足 isFloodlightT8420X
 */
fun String.isFloodlightT8420(): Boolean {
    // This excludes the 8420X case, so a T8420 serial matches exactly one of the two 8420 checks.
    // isFloodlight ORs both, so every T8420 serial still counts as a floodlight.
    return startsWith("T8420") && !isFloodlightT8420X()
}

/**
 * 投光灯 8420X
 * SN号: T8420xxx, 长度大于7且第7位为'6'
 */
fun String.isFloodlightT8420X(): Boolean {
    // The length check keeps index 6 in range, but it also means a serial of exactly seven
    // characters never counts as 8420X, even with '6' at index 6. Example: "T842016A" has '6' at
    // index 6, so it counts as 8420X.
    return startsWith("T8420") && this.length > 7 && this[6] == '6'
}

/**
 * 投光灯8422
 * SN号: T8422xxx
 */
fun String.isFloodlightT8422(): Boolean {
    return startsWith("T8422")
}

/**
 * 投光灯8424
 * SN号: T8424xxx
 */
fun String.isFloodlightT8424(): Boolean {
    return startsWith("T8424")
}

/**
 * 投光灯8425
 * SN号: T8425xxx
 */
fun String.isFloodlightT8425(): Boolean {
    return startsWith("T8425")
}

/**
 * 投光灯8423
 * SN号: T8423xxx
 */
fun String.isFloodlightT8423(): Boolean {
    return startsWith("T8423")
}

// --------------------------------------------------
// 车库门（综合）
// --------------------------------------------------

/**
 * 车库门（综合判断）
 * 包含: isGarageT8453, isGarageT8452
 */
fun String.isGarage(): Boolean {
    // A serial matches here only through the two listed garage prefixes, T8453 or T8452.
    return isGarageT8453() || isGarageT8452()
}

/**
 * 车库门 8453
 * SN号: T8453xxx
 */
fun String.isGarageT8453(): Boolean {
    return startsWith("T8453")
}

/**
 * 车库门 8452
 * SN号: T8452xxx
 */
fun String.isGarageT8452(): Boolean {
    return startsWith("T8452")
}

// --------------------------------------------------
// FG 系列
// --------------------------------------------------

/**
 * FG 系列匹配
 * SN号: T8150xxx, T8151xxx, T8152xxx, T8153xxx
 */
fun String.isFgCam(): Boolean {
    return this.matchSn("T8150", "T8151", "T8152", "T8153")
}

// --------------------------------------------------
// PT Cam 86P2
// --------------------------------------------------

/**
 * PT Cam 86P2
 * SN号: T86P2xxx
 */
fun String.isPtCam86P2(): Boolean {
    return startsWith("T86P2")
}

// --------------------------------------------------
// 保险箱 / Safe
// --------------------------------------------------

/**
 * Smart Safe（保险箱）
 * SN号: T7400xxx, T7401xxx, T7402xxx
 */
fun String.isSmartSafe(): Boolean {
    return this.matchSn("T7400", "T7401", "T7402")
}
