// Stand-in for the CMCM "Anqu" game SDK (com.cmcm.game.sdk, not rebuilt): the login result carried by an activity-result Intent.
package com.cmcm.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CMLoginResult implements Parcelable {
	private final boolean success;
	private final String token;

	public CMLoginResult(boolean success, String token) {
		this.success = success;
		this.token = token;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getToken() {
		return token;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(token);
	}

	public static final Parcelable.Creator<CMLoginResult> CREATOR = new Parcelable.Creator<CMLoginResult>() {
		public CMLoginResult createFromParcel(Parcel in) {
			return new CMLoginResult(in.readInt() == 1, in.readString());
		}

		public CMLoginResult[] newArray(int size) {
			return new CMLoginResult[size];
		}
	};
}
