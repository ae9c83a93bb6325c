/*
 * Declares a fixed set of named constants, most ending in Support, with no fields or behaviour of
 * their own.
 */
package com.syvolin.base.bean

/**
 * name() and valueOf() use the constants exactly as spelled here, including case and letter order,
 * so renaming one changes the string valueOf accepts; ordinal() follows declaration order, so
 * inserting or reordering shifts the ordinals of every constant after it.
 */
enum class DeviceFeature {
    abnormalSoundDetectionSupport,
    alarmRegionSupport,
    alarmRingSupport,
    alertSupport,
    babycryDetectionSupport,

    cloudPlaybackSpeedAdjust,
    cloudSupport,
    cloudVideoAiIndexSupport,
    controlpannelSupport,

    echoShowSupport,
    gestureDetectionSupport,
    h265Support,
    humanMovingDetectionSupport,
    imageReverseSupport,

    ldcAdjustSupport,
    localPlaybackSpeedAdjust,

    motionCruiseSuppport,

    motionDetectSupport,

    motionTrackSupport,

    mstarAudioAECSupport,
    networkMonitorSupport,
    nightModeAdjustSupport,
    panoramaSupport,
    pirAlertSupport,

    presetSupport,

    roiSupport,

    sceneSupport,

    sdcardSupport,

    switchNewtorkSupport,

    timeSwitchSupport,

    timelapseSupport,
    voiceInteractionSupport,
    wifi5GSupport,

    /**
     * powerSupplyType and recordResolution do not follow the Support naming, but they are plain
     * constants like the rest.
     */
    powerSupplyType,
    batteryOnly,
    support4GSignal,

    babyCamSupport,
    cloud16XSupport,
    faceDetectionSupport,
    Speed2XSupport,
    supportPanoramaCruise,
    supportPresetCruise,
    supportAllDayCruise,
    supportDefinedCruise,

    simcardSupport,

    lightSwitchSupport,
    defaultHdSupport,
    f720To1080Support,

    f720To1080VideoSupport,
    fastVideoSupport,
    humanTrackSupport,
    recordResolution,
    restartSupport,
    supportNewTimerRecord,
    support4GDormancy,
    supportNewSD,
    lightSwitchFlash,
    lightSwitchAutoOff,
    highLightSupport,
    lightSwitchNightVision,
    motionAreaSupport,
    playPauseSupport,
    voicePackageSupport,
    resolution2KSupport,
    peopleTrackSupport,
    res2_5kSupport,
    res3kSupport,
    res2kSupport,
    /**
     * Adding a constant after this one needs a comma here.
     */
    ballSupport
}
