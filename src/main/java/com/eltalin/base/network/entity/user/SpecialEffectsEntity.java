/*
 * Holds one special effect's name, cover and other images, dynamic image and config, and an
 * integer type, and lets it be passed between Android components as a Parcelable. writeToParcel
 * writes the five strings and then the int. The Parcel constructor reads them back in that same
 * order, so the two must always change together. CREATOR is the hook Android uses to call that
 * constructor and to build typed arrays.
 */
package com.eltalin.base.network.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltalin.base.network.base.BaseBean;

public class SpecialEffectsEntity extends BaseBean implements Parcelable {

    private String dynamicConfig;
    private String dynamicImage;
    //特效的名称
    private String name;
    private String otherImage;
    //封面的图片
    private String coverImage;
    private int type;

    public SpecialEffectsEntity() {
        super();
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDynamicConfig() {
        return dynamicConfig;
    }

    public String getDynamicImage() {
        return dynamicImage;
    }

    public String getName() {
        return name;
    }

    public String getOtherImage() {
        return otherImage;
    }

    public int getType() {
        return type;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDynamicConfig(String dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public void setDynamicImage(String dynamicImage) {
        this.dynamicImage = dynamicImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherImage(String otherImage) {
        this.otherImage = otherImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The order of these writes is the parcel layout: dynamicConfig, dynamicImage, name,
     * otherImage, coverImage, then type. A null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamicConfig);
        dest.writeString(this.dynamicImage);
        dest.writeString(this.name);
        dest.writeString(this.otherImage);
        dest.writeString(this.coverImage);
        dest.writeInt(this.type);
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reads must match writeToParcel's order exactly. Because the first five fields are all
     * strings, swapping two reads would not fail; it would silently swap their values.
     */
    protected SpecialEffectsEntity(Parcel in) {
        this.dynamicConfig = in.readString();
        this.dynamicImage = in.readString();
        this.name = in.readString();
        this.otherImage = in.readString();
        this.coverImage = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android finds this factory by its exact name, so it must stay a public static final field
     * called CREATOR.
     */
    public static final Creator<SpecialEffectsEntity> CREATOR = new Creator<SpecialEffectsEntity>() {
        @Override
        public SpecialEffectsEntity createFromParcel(Parcel source) {
            return new SpecialEffectsEntity(source);
        }

        @Override
        public SpecialEffectsEntity[] newArray(int size) {
            return new SpecialEffectsEntity[size];
        }
    };
}
