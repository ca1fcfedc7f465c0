/*
 * Describes one package of an event: title, description, sale and retail prices, tax, golfer
 * quantity, a type limited to the PackageType constants and a hint. It is passed between
 * components as a Parcelable. Event's deserializer creates instances through the id constructor.
 * Event.getPackage finds them by the value getId returns.
 */
package com.telreto.sdk.data.experience;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventPackageInfo implements Parcelable {

    /**
     * Type codes run from 0 to 5. A type never assigned stays 0, which equals UNUSED_PACKAGE_TYPE.
     */
    public static final int UNUSED_PACKAGE_TYPE = 0;
    public static final int PACKAGE_TYPE_SINGLE_GOLFER_ONE_ROOM = 1;
    public static final int PACKAGE_TYPE_SINGLE_GOLFER_SHARED_ROOM = 2;
    public static final int PACKAGE_TYPE_TWO_GOLFERS_ONE_ROOM = 3;
    public static final int PACKAGE_TYPE_JUST_GOLF = 4;
    public static final int PACKAGE_TYPE_VILLA_VARIABLE_GOLFERS = 5;

    /**
     * Lint checks that an int annotated with PackageType is one of these six constants. CLASS
     * retention keeps the annotation in class files for tools but not at run time.
     */
    @IntDef(value = {UNUSED_PACKAGE_TYPE, PACKAGE_TYPE_SINGLE_GOLFER_ONE_ROOM, PACKAGE_TYPE_SINGLE_GOLFER_SHARED_ROOM, PACKAGE_TYPE_TWO_GOLFERS_ONE_ROOM, PACKAGE_TYPE_JUST_GOLF, PACKAGE_TYPE_VILLA_VARIABLE_GOLFERS})
    @Retention(RetentionPolicy.CLASS)
    public @interface PackageType {
    }


    public static final Parcelable.Creator<EventPackageInfo> CREATOR = new Parcelable.Creator<EventPackageInfo>() {
        @Override
        public EventPackageInfo createFromParcel(Parcel source) {
            return new EventPackageInfo(source);
        }

        @Override
        public EventPackageInfo[] newArray(int size) {
            return new EventPackageInfo[size];
        }
    };
    private String _id;
    private String title;
    private String description;
    private float salePrice;
    private float retailPrice;
    private float tax;
    private int golferQuantity;
    private
    @PackageType
    int type;
    private String hint;

    /**
     * Reads fields in the order writeToParcel writes them. The suppression marker before the type
     * line keeps lint from flagging a plain readInt stored in a PackageType field. No range check
     * is made here.
     */
    protected EventPackageInfo(Parcel in) {
        this._id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.salePrice = in.readFloat();
        this.retailPrice = in.readFloat();
        this.tax = in.readFloat();
        this.golferQuantity = in.readInt();
        //noinspection ResourceType
        this.type = in.readInt();
        this.hint = in.readString();

    }

    /**
     * Sets only the id, leaving prices, tax, quantity and type at 0 and the other strings null.
     */
    public EventPackageInfo(String _id) {
        this._id = _id;
    }

    public EventPackageInfo() {
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public float getRetailPrice() {
        return retailPrice;
    }

    public float getTax() {
        return tax;
    }

    /**
     * Returns the stored code, or 0 when nothing assigned it.
     */
    public @PackageType int getType() {
        return type;
    }

    public int getGolferQuantity() {
        return golferQuantity;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order of the Parcel constructor. type is written as a plain int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeFloat(this.salePrice);
        dest.writeFloat(this.retailPrice);
        dest.writeFloat(this.tax);
        dest.writeInt(this.golferQuantity);
        dest.writeInt(this.type);
        dest.writeString(this.hint);

    }
}
