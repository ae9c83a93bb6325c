/*
 * Holds one camera model's feature table. DeviceFeatureManager.get creates one for each model it
 * is asked about, sets model, and returns it. Every Int flag starts at 0, so a table nobody fills
 * reports every feature as off.
 */
package com.syvolin.yicamerasdkcore.feature

import com.syvolin.yicamerasdkcore.bean.AbilityInfo

/**
 * The features of one camera model. Each flag is named as its DeviceFeature constant, so a feature
 * can be looked up by name (DeviceInfo.isSupportFeature reads them by reflection); 1 means supported.
 */
class DeviceFeatureInfo {
    /**
     * Holds the key DeviceFeatureManager.get stores the table under; it stays "" if nothing sets
     * it.
     */
    var model: String = ""
    var firmwareBranch: String = ""
    var isSensor: Boolean = false
    @JvmField
    var abilityMap: Map<String, AbilityInfo>? = null

    /**
     * From here on, every Int starts at 0. DeviceInfo.isSupportFeature finds these by their exact
     * names, so renaming a property breaks its lookup.
     */
    var abnormalSoundDetectionSupport: Int = 0
    var alarmRegionSupport: Int = 0
    var alarmRingSupport: Int = 0
    var alertSupport: Int = 0
    var babycryDetectionSupport: Int = 0
    var cloudPlaybackSpeedAdjust: Int = 0
    var cloudSupport: Int = 0
    var cloudVideoAiIndexSupport: Int = 0
    var controlpannelSupport: Int = 0
    var echoShowSupport: Int = 0
    var gestureDetectionSupport: Int = 0
    var h265Support: Int = 0
    var humanMovingDetectionSupport: Int = 0
    var imageReverseSupport: Int = 0
    var ldcAdjustSupport: Int = 0
    var localPlaybackSpeedAdjust: Int = 0
    var motionCruiseSuppport: Int = 0
    var motionDetectSupport: Int = 0
    var motionTrackSupport: Int = 0
    var mstarAudioAECSupport: Int = 0
    var networkMonitorSupport: Int = 0
    var nightModeAdjustSupport: Int = 0
    var panoramaSupport: Int = 0
    var pirAlertSupport: Int = 0
    var presetSupport: Int = 0
    var roiSupport: Int = 0
    var sceneSupport: Int = 0
    var sdcardSupport: Int = 0
    var switchNewtorkSupport: Int = 0
    var timeSwitchSupport: Int = 0
    var timelapseSupport: Int = 0
    var voiceInteractionSupport: Int = 0
    var wifi5GSupport: Int = 0
    /**
     * Like the flags above, powerSupplyType and the Ints below it also start at 0 in a table that
     * get creates and nothing fills.
     */
    var powerSupplyType: Int = 0
    var batteryOnly: Int = 0
    var support4GSignal: Int = 0
    var babyCamSupport: Int = 0
    var cloud16XSupport: Int = 0
    var faceDetectionSupport: Int = 0
    var Speed2XSupport: Int = 0
    var supportPanoramaCruise: Int = 0
    var supportPresetCruise: Int = 0
    var supportAllDayCruise: Int = 0
    var supportDefinedCruise: Int = 0
    var simcardSupport: Int = 0
    var lightSwitchSupport: Int = 0
    var defaultHdSupport: Int = 0
    var f720To1080Support: Int = 0
    var f720To1080VideoSupport: Int = 0
    var fastVideoSupport: Int = 0
    var humanTrackSupport: Int = 0
    var recordResolution: Int = 0
    var restartSupport: Int = 0
    var supportNewTimerRecord: Int = 0
    var support4GDormancy: Int = 0
    var supportNewSD: Int = 0
    var lightSwitchFlash: Int = 0
    var lightSwitchAutoOff: Int = 0
    var highLightSupport: Int = 0
    var lightSwitchNightVision: Int = 0
    var motionAreaSupport: Int = 0
    var playPauseSupport: Int = 0
    var voicePackageSupport: Int = 0
    var resolution2KSupport: Int = 0
    var peopleTrackSupport: Int = 0
    var res2_5kSupport: Int = 0
    var res3kSupport: Int = 0
    var res2kSupport: Int = 0
    var ballSupport: Int = 0
    var usingYiServer: Int = 0
    var onlineStatusP2p: Int = 0
    var platform: Int = 0
    var doorbellSupport: Int = 0
    var doorbellRemoveAlarmSupport: Int = 0
    var alertScheduleSupport: Int = 0
    var timeZoneSupport: Int = 0
    var pirMotionDetectionSupport: Int = 0
    var audioMode: Int = 0
    var deviceType: Int = 0
    var soundBinding: Int = 0
    var bindApproach: Int = 0
}
