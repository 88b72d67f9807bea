package com.qihoo.ak.landingpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start values of LandingPage, sent as the extra "IntentBundle". -10086 marks a value not set.
 */
public class LandingBundle implements Parcelable {
    /** the ad URL the page opens */
    public String key;
    /** 1 browser page, 2 landing view */
    public int type;
    public int windowFlags = -10086;
    public int windowMask = -10086;
    /** 0 landscape, 1 portrait */
    public int orientation = -10086;

    public LandingBundle() {
    }

    protected LandingBundle(Parcel in) {
        key = in.readString();
        type = in.readInt();
        windowFlags = in.readInt();
        windowMask = in.readInt();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(type);
        dest.writeInt(windowFlags);
        dest.writeInt(windowMask);
        dest.writeInt(orientation);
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
