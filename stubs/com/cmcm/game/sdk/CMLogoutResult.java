// Stand-in for the CMCM "Anqu" game SDK (com.cmcm.game.sdk, not rebuilt): the logout result carried by an activity-result Intent.
package com.cmcm.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CMLogoutResult implements Parcelable {
	private final boolean logout;

	public CMLogoutResult(boolean logout) {
		this.logout = logout;
	}

	public boolean isLogout() {
		return logout;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(logout ? 1 : 0);
	}

	public static final Parcelable.Creator<CMLogoutResult> CREATOR = new Parcelable.Creator<CMLogoutResult>() {
		public CMLogoutResult createFromParcel(Parcel in) {
			return new CMLogoutResult(in.readInt() == 1);
		}

		public CMLogoutResult[] newArray(int size) {
			return new CMLogoutResult[size];
		}
	};
}
