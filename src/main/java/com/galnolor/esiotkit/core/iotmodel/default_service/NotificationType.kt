package com.galnolor.esiotkit.core.iotmodel.default_service

enum class NotificationType(val value: Int) {
    /* 最省电。
        If you do not care about Battery life, please choose FULL_EFFECT which in real-time.
    */
    MOST_EFFICIENT(1),

    // 次省电
    INCLUDE_THUMBNAIL(2),

    // 实时性好
    FULL_EFFECT(3);

    companion object {
        /**
         * Unknown values, such as 0 or 4, fall back to MOST_EFFICIENT.
         */
        fun matchData(value: Int): NotificationType =
            values().firstOrNull { it.value == value } ?: MOST_EFFICIENT
    }
}
