package com.syvolin.base.bean;

/** A camera's state as the app shows it: name, switches, detection and storage. */
public class CameraInfos {
    public String uid;
    public String cameraName;
    public boolean cameraOpen;
    public boolean motionDetection;
    public boolean personDetection;
    public boolean faceDetection;
    public boolean nightMode;
    public int alertSensitivity;
    public String firmwareVersion;
    public String timeZone;
    public int SDState;
    public String ip;
}
