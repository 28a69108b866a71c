/*
 * Rebuilds UserFace objects from a Parcel for UserFace.CREATOR by calling the Parcel constructor,
 * and routes the raw Creator interface methods through typed helper methods.
 */
package com.galnovik.selfiesta.data;

import android.os.Parcel;
import android.os.Parcelable;

final class UserFaceCreator implements Parcelable.Creator {

	public UserFace createUserFace(Parcel source) {
		return new UserFace(source);
	}

	/**
	 * Returns an array of nulls of the given size, as the Creator contract requires.
	 */
	public UserFace[] newUserFaceArray(int size) {
		return new UserFace[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createUserFace(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newUserFaceArray(size);
	}
}
