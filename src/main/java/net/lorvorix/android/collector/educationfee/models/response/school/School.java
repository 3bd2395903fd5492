/*
 * Keeps a school's oid and English name, gives the name as the text a Showable list displays, and
 * sends both fields through a Parcel so the object can travel in an Intent.
 */
package net.lorvorix.android.collector.educationfee.models.response.school;

import android.os.Parcel;
import android.os.Parcelable;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Getter;
import lombok.Setter;

/**
 * One school of the get-school-list answer: listed by its English name in the school selection
 * dialog and passed on to the voucher search in the intent.
 */
@Getter
@Setter
public class School extends Showable implements Parcelable {
    private String oid;
    private String nameEn;

    @Override
    public String getShowableValue() {
        return nameEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes oid first and then nameEn; createFromParcel reads them back in the same order,
        // and changing one side alone would swap the values.
        dest.writeString(oid);
        dest.writeString(nameEn);
    }

    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel in) {
            // No constructor takes the fields, so the creator sets them directly on an empty
            // instance.
            School school = new School();
            school.oid = in.readString();
            school.nameEn = in.readString();
            return school;
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };
}
