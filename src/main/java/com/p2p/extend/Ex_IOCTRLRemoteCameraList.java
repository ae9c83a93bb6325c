/*
 * Parses a remote-camera list block: a 4-byte little-endian device count followed by one 60-byte
 * record per device. Each record is decoded by MultiDeviceInfo into a channel, name, model,
 * firmware and MCU versions, an update flag and a battery string. Lookups go by list position or
 * by channel. A separate list of Ex_IOCTRLRemoteCameraParameters is filled through addParameter
 * and searched by channel.
 */
package com.p2p.extend;

import android.util.Log;

import java.util.ArrayList;

public class Ex_IOCTRLRemoteCameraList {

    public static final int LEN_HEAD = 64;
    public static final String MODEL_RVDP_TAS = "RVDP-TAS";
    public static final String MODEL_SAPP_TAS = "SAPP-TAS";

    private final ArrayList<MultiDeviceInfo> mList = new ArrayList<>();
    private final ArrayList<Ex_IOCTRLRemoteCameraParameters> remoteCameraParametersList = new ArrayList<>();
    private int count;

    public Ex_IOCTRLRemoteCameraList(byte[] data) {
        //offset = 0: device count, 4-byte
        if (data.length < LEN_HEAD) {
            return;
        }
        count = Packet.byteArrayToInt_Little(data, 0);
        int offset = 4;
        // The loop runs count times, but a record that would run past the end is skipped without
        // advancing offset. mList can therefore hold fewer entries than getCount reports: with
        // count 2 and 64 bytes of data, the first record ends at byte 64 and fits, the second
        // would need 124 bytes, and only one entry is kept.
        for (int i=0; i< count; i++) {
            int length = MultiDeviceInfo.LEN_HEAD;
            if (offset + length  <= data.length) {
                MultiDeviceInfo info = new MultiDeviceInfo(data, offset);
                mList.add(info);
                offset += length;
            }
        }

        Log.d("RemoteCameraList", "count="+count+" raw="+Packet.byteArrayToHex(data, 4)+" data lenght="+data.length);
    }

    public int getCount() {
        return count;
    }

    public MultiDeviceInfo getDeviceInfoByIndex(int index) {
        // Out-of-range indexes return null rather than throwing.
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        } else {
            return null;
        }
    }

    public MultiDeviceInfo getDeviceInfo(int channel) {
        // Returns the first device whose channel matches; when channels repeat, later devices with
        // the same channel are not reachable here.
        for (MultiDeviceInfo dev : mList) {
            if (dev.getChannel() == channel) {
                return dev;
            }
        }
        return null;
    }

    public void addParameter(Ex_IOCTRLRemoteCameraParameters parameters) {
        // Duplicates are detected with List.contains, which compares by equals.
        if (!remoteCameraParametersList.contains(parameters)) {
            remoteCameraParametersList.add(parameters);
        }
    }

    public Ex_IOCTRLRemoteCameraParameters getParameter(int channel) {
        for (Ex_IOCTRLRemoteCameraParameters parameters : remoteCameraParametersList) {
            if (parameters.getChannel() == channel) {
                return parameters;
            }
        }
        return null;
    }

    public static class MultiDeviceInfo {
        /**
         * The record size by which the list parser steps. The fields end at byte 57, so bytes
         * 58–59 of each record are not read.
         */
        public static final int LEN_HEAD = 60;
        final int NAME_LENGTH_MAX = 32;
        final int MODEL_LENGTH_MAX = 16;

        private byte channel;
        private byte updateable;
        private int mcuVersion, fwVersion;
        private String deviceName = "";
        private String deviceModel = "";
        private String remainingBattery;

        /**
         * offset = 0, channel of remote camera
         * offset = 1-32, rcam name
         * offset = 33-48, rcam model
         * offset = 49-52, firmware version
         * offset = 53-56, MCU version
         * offset = 57, updatable
         */
        MultiDeviceInfo(byte[] data, int offset) {
            Log.d("MultiDeviceInfo", "data====");
            this.channel = data[offset];
            // The battery percentage comes from an Ex_IOCTRLRemoteCameraBatteryResp built from the
            // full data array, and is stored as text such as "85%".
            Ex_IOCTRLRemoteCameraBatteryResp batteryResp = new Ex_IOCTRLRemoteCameraBatteryResp(data);
            int percentage = batteryResp.getCapacity();
            this.remainingBattery = percentage+"%";

            int index = offset + 1;
            // The name is taken from bytes 1–32 and the model from bytes 33–48 of the record, each
            // converted by Packet.byteArrayToString.
            this.deviceName = Packet.byteArrayToString(data, index, NAME_LENGTH_MAX);
            index += NAME_LENGTH_MAX;
            this.deviceModel = Packet.byteArrayToString(data, index, MODEL_LENGTH_MAX);
            index += MODEL_LENGTH_MAX;
            this.fwVersion = Packet.byteArrayToInt_Little(data, index);
            index += 4;
            this.mcuVersion = Packet.byteArrayToInt_Little(data, index);
            index += 4;
            this.updateable = data[index];

            Log.d("MultiDeviceInfo", "channel="+channel+" name="+getDeviceName()+" model="+getDeviceModel()+" fw="+getFwVersion()+" mcu="+getMcuVersion()+" updateable="+isUpdateAble()+"("+updateable+")");
        }

        public int getChannel() {
            // Masking makes the signed channel byte unsigned, so it ranges over 0–255.
            return channel&0xff;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getFwVersion() {
            return Packet.getVersion_big(fwVersion);
        }

        public String getNewFwVersion() {
            return "";
        }

        public String getMcuVersion() {
            return Packet.getVersion_big(mcuVersion);
        }

        public boolean isUpdateAble() {
            // Only a flag byte equal to exactly 1 counts as updatable.
            return (updateable&0xff) == 1;
        }

        public String getRemainingBattery() {
            return remainingBattery;
        }

        /**
         * Formats a big-endian int as a dotted four-part version.
         */
        private String getVersion(int value) {
            byte[] array = new byte[4];
            for (int i=3; i>=0; i--) {
                array[i] = (byte)(value>>>(8*(3-i)));
            }
            return new StringBuilder().append(array[0]&0xFF).append('.')
                    .append(array[1]&0xFF).append('.').append(array[2]&0xFF)
                    .append('.').append(array[3]&0xFF).toString();
        }
    }
}
