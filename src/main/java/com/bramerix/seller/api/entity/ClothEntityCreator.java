/*
 * Rebuilds ClothEntity objects from a Parcel through the protected constructor and allocates typed
 * arrays. ClothEntity exposes it as CREATOR.
 */
package com.bramerix.seller.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ClothEntityCreator implements Parcelable.Creator<ClothEntity> {

    @Override
    public ClothEntity createFromParcel(Parcel source) {
        return new ClothEntity(source);
    }

    @Override
    public ClothEntity[] newArray(int size) {
        return new ClothEntity[size];
    }

}
