/*
 * Converts assist-ratio levels between byte codes and display strings for the eco, normal and
 * sport modes, using the paired lists in EbkDeviceConstants. Each lookup finds the input's index
 * in one list and reads the same index in the other, so a mode's two lists must match in length
 * and order. Unknown input falls back to that mode's first entry instead of throwing.
 */
package com.galnolor.esiotkit.ble.constant

object AssistRatioUtil {

    /**
     * eco 模式
     */
    fun getEcoAssistRatioLevelByString(ecoString: String): Byte {
        // Example: "1:1" is index 1 of the string list, giving 10; an unmatched string gives index
        // -1, getOrNull returns null, and the default 5 is returned.
        return EbkDeviceConstants.assistRatioEcoList.getOrNull(EbkDeviceConstants.assistRatioEcoStrList.indexOf(ecoString))
            ?: EbkDeviceConstants.ASSIST_RATIO_ECO_1
    }

    /**
     * 标准模式
     */
    fun getNormalAssistRatioLevelByString(ecoString: String): Byte {
        return EbkDeviceConstants.assistRatioNormalList.getOrNull(EbkDeviceConstants.assistRatioNormalStrList.indexOf(ecoString))
            ?: EbkDeviceConstants.ASSIST_RATIO_NORMAL_1
    }

    /**
     * 运动模式
     */
    fun getSportAssistRatioLevelByString(ecoString: String): Byte {
        return EbkDeviceConstants.assistRatioSportList.getOrNull(EbkDeviceConstants.assistRatioSportStrList.indexOf(ecoString))
            ?: EbkDeviceConstants.ASSIST_RATIO_SPORT_1
    }

    /**
     * eco 模式
     */
    fun getEcoAssistRatioStringByLevel(ecoLevel: Byte): String {
        // Byte indexOf compares by value: level 10 gives "1:1", while a byte not in the list, such
        // as 0, gives "1:0.5".
        return EbkDeviceConstants.assistRatioEcoStrList.getOrNull(EbkDeviceConstants.assistRatioEcoList.indexOf(ecoLevel))
            ?: EbkDeviceConstants.ASSIST_RATIO_ECO_1_STR
    }

    /**
     * 标准模式
     */
    fun getNormalAssistRatioStringByLevel(ecoLevel: Byte): String {
        return EbkDeviceConstants.assistRatioNormalStrList.getOrNull(EbkDeviceConstants.assistRatioNormalList.indexOf(ecoLevel))
            ?: EbkDeviceConstants.ASSIST_RATIO_NORMAL_1_STR
    }

    /**
     * 运动模式
     */
    fun getSportAssistRatioStringByLevel(ecoLevel: Byte): String {
        return EbkDeviceConstants.assistRatioSportStrList.getOrNull(EbkDeviceConstants.assistRatioSportList.indexOf(ecoLevel))
            ?: EbkDeviceConstants.ASSIST_RATIO_SPORT_1_STR
    }

}
