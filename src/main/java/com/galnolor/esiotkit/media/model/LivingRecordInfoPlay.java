/*
 * Holds nine public fields for a record entry and carries them through an Android Parcel. Each
 * public constructor fills only four or five fields and leaves the rest at Java defaults.
 */
package com.galnolor.esiotkit.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LivingRecordInfoPlay implements Parcelable {
    public String sn;
    public int channel;
    public String nickname;
    public String path;
    public long faceId;
    public int secretKey;
    public long create_time;
    public int storage_type;
    public String unique_id;

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them; a new field needs the
     * same position in both, or every later value shifts.
     */
    protected LivingRecordInfoPlay(Parcel in) {
        sn = in.readString();
        channel = in.readInt();
        nickname = in.readString();
        path = in.readString();
        faceId = in.readLong();
        secretKey = in.readInt();
        create_time = in.readLong();
        storage_type = in.readInt();
        unique_id = in.readString();
    }

    /**
     * Required Parcelable factory, which Android looks up by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<LivingRecordInfoPlay> CREATOR = new Creator<LivingRecordInfoPlay>() {
        @Override
        public LivingRecordInfoPlay createFromParcel(Parcel in) {
            return new LivingRecordInfoPlay(in);
        }

        @Override
        public LivingRecordInfoPlay[] newArray(int size) {
            return new LivingRecordInfoPlay[size];
        }
    };

    /**
     * channel, faceId and create_time stay 0, and nickname and unique_id stay null.
     */
    public LivingRecordInfoPlay(String sn, String path, int secretKey, int storageType) {
        this.sn = sn;
        this.path = path;
        this.secretKey = secretKey;
        this.storage_type = storageType;
    }

    public LivingRecordInfoPlay(String sn, String path, int secretKey, int storageType,long createTime) {
        this.sn = sn;
        this.path = path;
        this.secretKey = secretKey;
        this.storage_type = storageType;
        this.create_time = createTime;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sn);
        parcel.writeInt(channel);
        parcel.writeString(nickname);
        parcel.writeString(path);
        parcel.writeLong(faceId);
        parcel.writeInt(secretKey);
        parcel.writeLong(create_time);
        parcel.writeInt(storage_type);
        parcel.writeString(unique_id);
    }
}
