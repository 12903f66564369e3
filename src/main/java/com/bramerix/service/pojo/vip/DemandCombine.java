/*
 * Deprecated Parcelable that bundles a Buy, a BuyProcess and the buying User into one object for
 * passing between components. Each nested object is written with writeParcelable and read back
 * with readParcelable, in the same buy, process, buyer order. The only constructor reads from a
 * Parcel, so instances come through CREATOR.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.User;

@Deprecated
public class DemandCombine implements Parcelable {
    public Buy buy;
    public BuyProcess buyProcess;
    public User buyer;

    protected DemandCombine(Parcel in) {
        // Each nested object is read with its own class's loader so Android can find that class's
        // CREATOR. A field that was null when written comes back as null.
        buy = in.readParcelable(Buy.class.getClassLoader());
        buyProcess = in.readParcelable(BuyProcess.class.getClassLoader());
        buyer = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(buy, flags);
        dest.writeParcelable(buyProcess, flags);
        dest.writeParcelable(buyer, flags);
    }

    public static final Creator<DemandCombine> CREATOR = new Creator<DemandCombine>() {
        @Override
        public DemandCombine createFromParcel(Parcel in) {
            return new DemandCombine(in);
        }

        @Override
        public DemandCombine[] newArray(int size) {
            return new DemandCombine[size];
        }
    };
}
