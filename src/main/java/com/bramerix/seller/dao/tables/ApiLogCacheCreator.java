/*
 * Parcelable.Creator exposed as ApiLogCache.CREATOR. It rebuilds one object from a parcel through
 * the protected constructor, or allocates an empty array of the requested size.
 */
package com.bramerix.seller.dao.tables;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiLogCacheCreator implements Parcelable.Creator<ApiLogCache> {
    @Override
    public ApiLogCache createFromParcel(Parcel source) {
        return new ApiLogCache(source);
    }

    @Override
    public ApiLogCache[] newArray(int size) {
        return new ApiLogCache[size];
    }
}
