/*
 * Mirrors a 240-byte object-detection settings block. setData parses three leading flag bytes, two
 * 24-byte firmware id records starting at byte 4, and three 16-entry per-class arrays at bytes 80,
 * 96 and 160; getData writes the same positions back. Per-class values are read through
 * getSetting, which wraps one index of the enable, sensitivity and visible arrays into an
 * ObjectDetectionSetting snapshot, and are written through setSetting. The person, vehicle and pet
 * accessors are thin wrappers over these with class ids 1, 2 and 3.
 */
package com.p2p.extend;

import android.util.Log;

import java.util.Arrays;

public class Ex_IOCTRLObjectDetection {
    private static final String TAG=Ex_IOCTRLObjectDetection.class.getSimpleName();
    public static final int OD_CLS_ID_NULL      = 0;
    public static final int OD_CLS_ID_PERSON    = 1;
    public static final int OD_CLS_ID_CAR       = 2;
    public static final int OD_CLS_ID_PET       = 3;

    public static final int DATA_BLOCKS = 80;
    public static final int MAX_OD_CLS_NUM = 16;

    /**
     * The full block size; setData only parses input at least this long, and getData always
     * returns exactly this many bytes.
     */
    public static final int LEN_HEAD = 240;
    /**
     * Each of the three per-class arrays is indexed by class id; enable and visible hold 1 for on
     * and 0 for off, and sensitivity holds the raw score byte.
     */
    private final byte[] enable = new byte[16]; //MAX_OD_CLS_NUM
    private final byte[] sensitivity = new byte[16]; //MAX_OD_CLS_NUM
    private final byte[] visible = new byte[16]; //MAX_OD_CLS_NUM
    private byte motionTrigger;
    private byte kneronEnable;
    private byte score;
    /**
     * Both firmware ids stay null until setData has parsed a full-length block, and setData
     * assigns them together.
     */
    private KL520FwId currentFwId;
    private KL520FwId remoteFwId;
    /**
     * Set to true after a full-length parse; this class never sets it back to false.
     */
    public boolean dataUpdated=false;

    public String getCurrentAiVersion(){
        // While no firmware id has been parsed, this returns an empty string instead of a version.
        return currentFwId==null?"":currentFwId.gerVersion();
    }

    public byte[] getData() {
        byte[] data = new byte[LEN_HEAD];

        // Bytes not written below stay zero, for example byte 3 and the gap between the firmware
        // records and offset 80.
        Arrays.fill(data, (byte) 0);

        int offset = 0;
        data[offset] = motionTrigger;
        data[offset+1] = kneronEnable;
        data[offset+2] = score;

        offset = 4;

        byte[] data_current = null;
        // The firmware records are written back-to-back from offset 4 and are skipped when null,
        // so before setData they leave bytes 4–51 zero.
        if(currentFwId!=null) {
            data_current = currentFwId.getData();
            System.arraycopy(data_current, 0, data, offset, data_current.length);
            offset += data_current.length;
        }
        byte[] data_remote = null;
        if(remoteFwId!=null) {
            data_remote = remoteFwId.getData();
            System.arraycopy(data_remote, 0, data, offset, data_remote.length);
            offset += data_remote.length;
        }

        // With both firmware ids present, the offset is 52 here. Enable is placed at 80,
        // sensitivity at 96 and visible at 160, which are the positions setData reads.
        offset = 80;
        System.arraycopy(enable, 0, data, offset, enable.length);

        offset += 16;
        System.arraycopy(sensitivity, 0, data, offset, sensitivity.length);

        offset += 64;
        System.arraycopy(visible, 0, data, offset, visible.length);

        return data;
    }

    public boolean isUpdateAvailable(){
        // An update counts as available only when the remote record exists and its sCpuVersion is
        // positive; a zero or negative version means none.
        return remoteFwId!=null && remoteFwId.sCpuVersion>0;
    }

    /**
     * Six little-endian ints in a 24-byte record: the sCpu version and build, the nCpu version and
     * build, and the model version and build, at offsets 0, 4, 8, 12, 16 and 20 from the record
     * start.
     */
    private static class KL520FwId{
        int sCpuVersion;
        int sCpuBuild;
        int nCpuVersion;
        int nCpuBuild;
        int modelVersion;
        int modelBuild;

        public KL520FwId(byte[] data, int offset) {
            sCpuVersion = Packet.byteArrayToInt_Little(data, offset);
            sCpuBuild = Packet.byteArrayToInt_Little(data, 4+offset);
            nCpuVersion = Packet.byteArrayToInt_Little(data, 8+offset);
            nCpuBuild = Packet.byteArrayToInt_Little(data, 12+offset);
            modelVersion = Packet.byteArrayToInt_Little(data, 16+offset);
            modelBuild = Packet.byteArrayToInt_Little(data, 20+offset);
        }

        public String gerVersion(){
            // The two versions are printed in uppercase hex and the builds in decimal; for
            // example, sCpuVersion 0x1A, sCpuBuild 3, nCpuVersion 2 and nCpuBuild 7 give
            // "1A.3-2.7". The model fields are not included.
            return String.format("%s.%s-%s.%s", Integer.toString(sCpuVersion, 16).toUpperCase(), sCpuBuild,Integer.toString(nCpuVersion, 16).toUpperCase(), nCpuBuild);
        }

        /**
         * Writes each field at the same offset the constructor reads it from, so a parsed record
         * serialises back to the same 24 bytes.
         */
        public byte[] getData() {
            byte[] data = new byte[24];

            byte[] sCpuVersion_Data = Packet.intToByteArray_Little(sCpuVersion);
            byte[] sCpuBuild_Data = Packet.intToByteArray_Little(sCpuBuild);

            byte[] nCpuVersion_Data = Packet.intToByteArray_Little(nCpuVersion);
            byte[] nCpuBuild_Data = Packet.intToByteArray_Little(nCpuBuild);

            byte[] modelVersion_Data = Packet.intToByteArray_Little(modelVersion);
            byte[] modelBuild_Data = Packet.intToByteArray_Little(modelBuild);

            System.arraycopy(sCpuVersion_Data, 0, data, 0, sCpuVersion_Data.length);
            System.arraycopy(sCpuBuild_Data, 0, data, 4, sCpuBuild_Data.length);
            System.arraycopy(nCpuVersion_Data, 0, data, 8, nCpuVersion_Data.length);
            System.arraycopy(nCpuBuild_Data, 0, data, 12, nCpuBuild_Data.length);
            System.arraycopy(modelVersion_Data, 0, data, 16, modelVersion_Data.length);
            System.arraycopy(modelBuild_Data, 0, data, 20, modelBuild_Data.length);

            return data;
        }
    }

    /**
     * A snapshot of one class id's three array entries; changing it does not write back to the
     * arrays.
     */
    private static class ObjectDetectionSetting{
        byte score;
        boolean enable;
        boolean visible;
        public ObjectDetectionSetting(byte score, byte enable, byte visible){
            this.score=score;
            // Only a byte equal to exactly 1 reads as true; 0, 2 or any other value reads as
            // false.
            this.enable=(enable&0xff)==1;
            this.visible=(visible&0xff)==1;
        }

        public boolean enabled(){
            return enable;
        }
        public boolean visible(){
            return visible;
        }
    }
    public void setVehicle(int score, boolean enable, boolean visible){
        setSetting(OD_CLS_ID_CAR, score, enable, visible);
    }
    public ObjectDetectionSetting getVehicle() {
        // Because score is held as a signed byte, a stored score above 127 comes back negative
        // through the score getters; for example, 200 reads as -56.
        return getSetting(OD_CLS_ID_CAR) ;
    }
    public boolean isVehicleEnabled() {
        return getVehicle().enabled();
    }
    public boolean isVehicleVisible() {
        return getVehicle().visible();
    }
    public int getVehicleScore() {
        return getVehicle().score;
    }

    public void setPerson(int score, boolean enable, boolean visible){
        setSetting(OD_CLS_ID_PERSON, score, enable, visible);
    }
    public ObjectDetectionSetting getPerson() {
        return getSetting(OD_CLS_ID_PERSON);
    }
    public boolean isPersonEnabled() {
        return getPerson().enabled();
    }
    public boolean isPersonVisible() {
        return getPerson().visible();
    }
    public int getPersonScore() {
        return getPerson().score;
    }

    public void setPet(int score, boolean enable, boolean visible){
        setSetting(OD_CLS_ID_PET, score, enable, visible);
    }
    public ObjectDetectionSetting getPet() {
        return getSetting(OD_CLS_ID_PET);
    }
    public boolean isPetEnabled() {
        return getPet().enabled();
    }
    public boolean isPetVisible() {
        return getPet().visible();
    }
    public int getPetScore() {
        return getPet().score;
    }


    public ObjectDetectionSetting getSetting(int od_cls_id) {
        // Ids of 16 or more return an all-zero, disabled and invisible setting instead of indexing
        // the arrays.
        if(od_cls_id<MAX_OD_CLS_NUM) {
            return new ObjectDetectionSetting(sensitivity[od_cls_id], enable[od_cls_id], visible[od_cls_id]);
        }else {
            return new ObjectDetectionSetting((byte) 0,(byte)0,(byte)0);
        }
    }

    public void setSetting(int od_cls_id, int score, boolean enable, boolean visible) {
        // Ids outside 0–15 are ignored without any change; the score is cast to a byte, keeping
        // only its low 8 bits.
        if(od_cls_id>=0 && od_cls_id<MAX_OD_CLS_NUM) {
            sensitivity[od_cls_id] = (byte) score;
            this.enable[od_cls_id] = (byte)(enable?1:0);
            this.visible[od_cls_id] = (byte)(visible?1:0);
        }
    }

    private void reset(){
        Arrays.fill(enable, (byte) 0);
        Arrays.fill(sensitivity, (byte) 0);
        Arrays.fill(visible, (byte) 0);
    }

    public void setData(byte[] data) {
        // Short or null input clears only the three per-class arrays. The flag bytes, the firmware
        // ids and dataUpdated keep their previous values.
        if(data == null || data.length < LEN_HEAD) {
            reset();
        }else{
            motionTrigger = data[0];
            kneronEnable = data[1];
            score = data[2];

            int offset = 4;
            currentFwId = new KL520FwId(data, offset);
            offset+=24;
            remoteFwId = new KL520FwId(data, offset);
            // The per-class arrays are read from fixed positions 80, 96 and 160. This leaves bytes
            // 52–79, 112–159 and 176–239 unread.
            System.arraycopy(data, 80, enable, 0, enable.length);
            System.arraycopy(data, 96, sensitivity, 0, sensitivity.length);
            System.arraycopy(data, 160, visible, 0, visible.length);
            dataUpdated=true;
        }
        // Runs for both branches, so a rejected block is logged as all zeros.
        Log.d(TAG,"setData, \n" +
                "Person score="+sensitivity[OD_CLS_ID_PERSON]+ " enabled="+(enable[OD_CLS_ID_PERSON]==1) + " visible="+(visible[OD_CLS_ID_PERSON]==1)+"\n" +
                "Pet score="+sensitivity[OD_CLS_ID_PET]+ " enabled="+(enable[OD_CLS_ID_PET]==1) + " visible="+(visible[OD_CLS_ID_PET]==1)+" \n" +
                "Vehicle score="+sensitivity[OD_CLS_ID_CAR]+ " enabled="+(enable[OD_CLS_ID_CAR]==1) + " visible="+(visible[OD_CLS_ID_CAR]==1));
    }

    public void print(){
        // Logs the same person, pet and vehicle summary as setData, including the same "setData"
        // prefix.
        Log.d(TAG,"setData, \n" +
                "Person score="+sensitivity[OD_CLS_ID_PERSON]+ " enabled="+(enable[OD_CLS_ID_PERSON]==1) + " visible="+(visible[OD_CLS_ID_PERSON]==1)+"\n" +
                "Pet score="+sensitivity[OD_CLS_ID_PET]+ " enabled="+(enable[OD_CLS_ID_PET]==1) + " visible="+(visible[OD_CLS_ID_PET]==1)+" \n" +
                "Vehicle score="+sensitivity[OD_CLS_ID_CAR]+ " enabled="+(enable[OD_CLS_ID_CAR]==1) + " visible="+(visible[OD_CLS_ID_CAR]==1));
    }
}
