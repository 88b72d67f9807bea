package com.qihoo.gdtapi.landingpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LandingPage 的启动参数（Intent extra "IntentBundle"）
 */
public class LandingBundle implements Parcelable {
    public String key;
    /** 1 网页, 2 视频 */
    public int type;
    public int windowFlags;

    public LandingBundle() {
    }

    protected LandingBundle(Parcel in) {
        key = in.readString();
        type = in.readInt();
        windowFlags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(type);
        dest.writeInt(windowFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LandingBundle> CREATOR = new Creator<LandingBundle>() {
        @Override
        public LandingBundle createFromParcel(Parcel in) {
            return new LandingBundle(in);
        }

        @Override
        public LandingBundle[] newArray(int size) {
            return new LandingBundle[size];
        }
    };
}
