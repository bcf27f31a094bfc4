/*
 * Holds the seven text fields of a test result and makes them Parcelable so the result can travel
 * in an Intent or Bundle. The Parcel constructor reads the strings in exactly the order
 * writeToParcel writes them, and CREATOR is how Android rebuilds the object. Getters only: the
 * bean has no setters.
 */
package com.jd.campus.plugin.newtest.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The test result the server computes from the answers.
 */
public class TestResultBean implements Parcelable {
    private String nickName;
    private String starTypeId;
    private String starTypeName;
    private String identityTypeName;
    private String en;
    private String tagsDesc;
    private String detailDesc;

    /**
     * The read order must match writeToParcel exactly; a field added to one and not the other
     * shifts every later value into the wrong field.
     */
    protected TestResultBean(Parcel in) {
        nickName = in.readString();
        starTypeId = in.readString();
        starTypeName = in.readString();
        identityTypeName = in.readString();
        en = in.readString();
        tagsDesc = in.readString();
        detailDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(starTypeId);
        dest.writeString(starTypeName);
        dest.writeString(identityTypeName);
        dest.writeString(en);
        dest.writeString(tagsDesc);
        dest.writeString(detailDesc);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling; renaming or
     * removing it breaks reading the bean from a Parcel.
     */
    public static final Creator<TestResultBean> CREATOR = new Creator<TestResultBean>() {
        @Override
        public TestResultBean createFromParcel(Parcel in) {
            return new TestResultBean(in);
        }

        @Override
        public TestResultBean[] newArray(int size) {
            return new TestResultBean[size];
        }
    };

    public String getNickName() {
        return nickName;
    }

    public String getStarTypeId() {
        return starTypeId;
    }

    public String getStarTypeName() {
        return starTypeName;
    }

    public String getIdentityTypeName() {
        return identityTypeName;
    }

    public String getEn() {
        return en;
    }

    public String getTagsDesc() {
        return tagsDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }
}
