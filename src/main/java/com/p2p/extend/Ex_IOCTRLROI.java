/*
 * Holds two sets of up to three rectangles, ROI and RONI, as flat arrays of 12 ints with four per
 * rectangle. They map to a 128-byte block whose first half carries the ROI values and whose second
 * half, from byte 64, carries the RONI values. setData reads twelve little-endian ints from each
 * half, and getBytes writes them back through Packet.integersToBytes. getRectangleCoordinate
 * converts on-screen rectangles into the 0–10000 scale these arrays hold.
 */
package com.p2p.extend;

import android.util.Log;

import java.util.ArrayList;

public class Ex_IOCTRLROI {
    private static final String TAG = Ex_IOCTRLROI.class.getSimpleName();
    public static final int ROI_COUNT = 3;
    public static final int ROI_COORDINATE_LEN = 4;
    public static final int LEN_HEAD = 128;

    private int[] mRoiCoordinates;
    private int[] mRoniCoordinates;

    public Ex_IOCTRLROI() {
        mRoiCoordinates = new int[ROI_COUNT * ROI_COORDINATE_LEN];
        mRoniCoordinates = new int[ROI_COUNT * ROI_COORDINATE_LEN];
    }

    public byte[] getBytes() {
        byte[] data = new byte[LEN_HEAD];
        byte[] rectangleData1 = Packet.integersToBytes(mRoiCoordinates);
        byte[] rectangleData2 = Packet.integersToBytes(mRoniCoordinates);

        System.arraycopy(rectangleData1, 0, data, 0, rectangleData1.length);
        System.arraycopy(rectangleData2, 0, data, Ex_IOCTRLROI.LEN_HEAD / 2, rectangleData2.length);
        return data;
    }

    /**
     * mCoordinates = (x0,y0,x1,y1)
     */
    public int[] getRoiRectangleCoordinate() {
        // Returns the live field rather than a copy, so edits to the returned array change what
        // getBytes produces.
        return mRoiCoordinates;
    }

    /**
     * mCoordinates = (x0,y0,x1,y1)
     */
    public int[] getRoniRectangleCoordinate() {
        return mRoniCoordinates;
    }

    public void setData(byte[] data) {
        Log.v(TAG,"setData, length="+(data == null ? 0 : data.length));
        // Null or short input leaves the current coordinates untouched rather than clearing them.
        if(data == null || data.length < LEN_HEAD) {
            return;
        }

        mRoiCoordinates = setRoiCoordinates(data, 0);
        mRoniCoordinates = setRoiCoordinates(data, LEN_HEAD / 2);

    }

    public void setRoiCoordinates(int[] coordinates) {

    }

    /**
     * Reads ROI_COUNT * ROI_COORDINATE_LEN = 12 ints, which is 48 bytes; from position 64 this
     * covers bytes 64–111.
     */
    private int[] setRoiCoordinates(byte[] data, int position) {
        int[] coords = new int[ROI_COUNT * ROI_COORDINATE_LEN];
        int offset = position;
        for (int i = 0; i < coords.length; i++) {
            coords[i] = Packet.byteArrayToInt_Little(data, offset);
            offset += 4;
        }
        return coords;
    }



    public void updateRoiRectangleCoordinate(int[] coordinates) {
        if (coordinates != null) {
            // Keeps the caller's array itself, so later changes the caller makes to it show
            // through here; null is ignored.
            mRoiCoordinates = coordinates;
        }
    }

    public void updateRoniRectangleCoordinate(int[] coordinates) {
        if (coordinates != null) {
            mRoniCoordinates = coordinates;
        }
    }

    /**
     * Converts up to ROI_COUNT rectangles from screen coordinates to a 0 - 10000 scale.
     * @param screenW Screen width.
     * @param screenH Screen height.
     * @param rectanglePoints Rectangles, each given as (x0, y0, x1, y1).
     * @return Scaled coordinates, ROI_COORDINATE_LEN values per rectangle.
     */
    public static int[] getRectangleCoordinate(int screenW, int screenH, ArrayList<float[]> rectanglePoints) {
        int[] mCoordinates = new int[ROI_COUNT * ROI_COORDINATE_LEN];
        Log.v(TAG, "getRectangleCoordinate, w="+screenW+" h="+screenH);
        int index = 0;
        for(int i = 0; i < ROI_COUNT; i++) {
            // Rectangles beyond the third are ignored, and missing ones leave their four slots at
            // zero.
            if(rectanglePoints.size() > i) {
                float[] point = rectanglePoints.get(i);

                // Scales by screen size and truncates toward zero; for example, x = 540 on a
                // 1080-wide screen gives 540 / 1080 * 10000 = 5000.
                mCoordinates[index] = (int) (point[0] / (float)screenW * 10000.0);
                mCoordinates[index + 1] = (int) (point[1] / (float)screenH * 10000.0);
                mCoordinates[index + 2] = (int) (point[2] / (float)screenW * 10000.0);
                mCoordinates[index + 3] = (int) (point[3] / (float)screenH * 10000.0);
                Log.v(TAG, "index="+i+"("+point[0]+","+point[1]+")("+point[2]+","+point[3]+") convert to " +
                        "("+mCoordinates[index]+","+mCoordinates[index+1]+")("+mCoordinates[index+2]+","+mCoordinates[index+3]+")");
            }
            // The index advances even when a rectangle is missing, so rectangle i always occupies
            // slots 4i to 4i+3.
            index+=ROI_COORDINATE_LEN;
        }
        return mCoordinates;
    }
}
