package com.galnolor.esiotkit.data.device.constants

/**
 * Map incoming ints through fromValue, not ordinal. Ordinal and value differ: SD_CARD_NULL is
 * ordinal 0 but value -1, each later entry is off by one, and UNKNOWN comes last with value -2.
 */
public enum class LocalStorageStatus(internal val value: Int) {
    SD_CARD_NULL(-1),
    SD_CARD_NORMAL(0),
    SD_CARD_NON_ORIGINAL(1), // 非原装卡
    SD_CARD_MOUNT_FAIL(2),  // 挂载失败，需要格式化；
    SD_CARD_FORMAT_FAIL(3), // 格式化失败，是否插入了新卡
    SD_CARD_REMOVE(4), // 卡已移除
    SD_CARD_FORMATING(5), // 格式化中
    SD_CARD_BUSY(6), // 繁忙状态

    // 从这个状态下之后，SD正常，磁盘有异常，可能需要格式化或者提示0kbsd卡写保护
    SD_CARD_E2FSCK_FAIL_MOUNT_RW(7),  // E2fsck 失败的情况下，挂载成功，并且可以读写
    SD_CARD_E2FSCK_FAIL_MOUNT_FAIL_REINSERT(8), // E2fsck 失败的情况下，因为挂载错误，需要重新插拔后格式化
    SD_CARD_E2FSCK_FAIL_MOUNT_RO(9),  // E2fsck 失败的情况下，挂载成功，只能读取
    SD_CARD_E2FSCK_FAIL_MOUNT_RW_ERR(10),  // E2fsck 失败的情况下，挂载看似成功，但读写错误
    SD_CARD_REPAIRING(11),  // SD修复中 不能操作按钮 禁用录像和拍照按钮

    // 从此状态下开始SD正常，挂载正常，有共用状态
    SD_CARD_MOUNT_FAIL_E2FSCK_ERROR(12),        // 挂载失败，e2fsck结果错误，挂载失败
    SD_CARD_MOUNT_FAIL_E2FSCK_TIMEOUT(13),      // 挂载失败，e2fsck超时结果未知，挂载失败
    SD_CARD_MOUNT_RW_E2FSCK_ERROR(14),          // 挂载rw，e2fsck错误，挂载成功，可读可写
    SD_CARD_MOUNT_RW_E2FSCK_TIMEOUT(15),        // 挂载rw，e2fsck超时结果未知，挂载成功，可读可写
    SD_CARD_MOUNT_RO_E2FSCK_OK(16),             // 挂载失败，e2fsck正常，挂载指定ro失败，挂载成功，只读，提示SD卡写保护等
    SD_CARD_MOUNT_RO_E2FSCK_ERROR(17),          // 挂载失败，e2fsck错误，挂载指定ro失败，挂载成功，只读,挂载结果未知,双认提示SD卡写保护等
    SD_CARD_MOUNT_RO_E2FSCK_TIMEOUT(18),        // 挂载失败，e2fsck超时，挂载指定ro失败，挂载成功，只读,挂载结果未知，双认提示SD卡写保护等
    SD_CARD_MOUNT_RERR_E2FSCK_OK(19),           // 挂载rw，e2fsck正常，但rw读写失败，挂载成功，只读
    SD_CARD_MOUNT_RERR_E2FSCK_ERROR(20),        // 挂载rw，e2fsck结果错误，但rw读写失败，挂载成功，只读
    SD_CARD_MOUNT_RERR_E2FSCK_TIMEOUT(21),      // 挂载rw，e2fsck结果超时type未知，但rw读写失败，挂载成功，只读
    SD_CARD_UNNORMAL_IO_ERROR(22),              // 卡异常，IO 错误


    SD_CARD_RISK(23), // 风险卡
    SD_CARD_MOUNTING(24), // 挂载中
    SD_CARD_INSERT(25), // sd卡插入
    SD_CARD_INSERT_NEWCARD(26), // 插入新卡
    SD_CARD_UMOUNT_FAIL(27), // 卸载失败
    SD_CARD_REPAIR_FAILED(28), // 修复失败
    SD_CARD_OVER_CAPACITY(29), // sd卡容量超限
    SD_CARD_EXIST(30), // sd卡存在
    UNKNOWN(-2);

    companion object {
        /**
         * Linear search over a fresh values() array. Any int with no matching entry, such as 31 or
         * -3, yields UNKNOWN rather than null or an exception.
         */
        fun fromValue(value: Int) = values().firstOrNull {
            it.value == value
        } ?: UNKNOWN
    }
}
