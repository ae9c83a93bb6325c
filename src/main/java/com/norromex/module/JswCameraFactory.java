/*
 * Keeps one JswP2PCamera per device ID in a concurrent map. The ID format is checked before a
 * camera is created or returned.
 */
package com.norromex.module;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JswCameraFactory {

    private final String TAG = "JswCameraFactory";
    public static JswCameraFactory getInstance(){
        return InstanceHolder.sInstance;
    }
    private static final class InstanceHolder{
        private static final JswCameraFactory sInstance = new JswCameraFactory();
    }

    /**
     * Matches for example "CGAX-123456-ABCDE": C/D, G/R, two letters from A/X, optional non-word
     * separators, six digits, then five letters.
     */
    private final Pattern sDidPattern = Pattern.compile("^[cdCD][grGR][axAX]{2}\\W*\\d{6}\\W*[a-zA-Z]{5}$");

    private final ConcurrentHashMap<String, JswP2PCamera>sJswP2PCameras = new ConcurrentHashMap<>();
    public JswCameraFactory(){}

    public void disconnectAllJswCameras(){
        for(JswP2PCamera camera : sJswP2PCameras.values()){
            camera.disconnect();
        }
    }

    public JswP2PCamera getJswCamera(String did){
        Matcher matcher = sDidPattern.matcher(did);
        JswP2PCamera camera;
        if(!matcher.matches()){
            throw new IllegalArgumentException("The JSW serial number format is not valid.");
        }else {
            // computeIfAbsent creates at most one camera per ID, even under concurrent calls.
            // disconnectAllJswCameras keeps the entries, and remove drops one without
            // disconnecting it.
            camera = sJswP2PCameras.computeIfAbsent(did, JswP2PCamera::new);
        }
        return camera;
    }

    public void  remove(String did){
        sJswP2PCameras.remove(did);
    }
}
