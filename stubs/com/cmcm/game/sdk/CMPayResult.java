// Stand-in for the CMCM "Anqu" game SDK (com.cmcm.game.sdk, not rebuilt): the pay result carried by an activity-result Intent.
package com.cmcm.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CMPayResult implements Parcelable {
	private final boolean success;
	private final String cmOrderId;
	private final String cpOrderId;

	public CMPayResult(boolean success, String cmOrderId, String cpOrderId) {
		this.success = success;
		this.cmOrderId = cmOrderId;
		this.cpOrderId = cpOrderId;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCmOrderId() {
		return cmOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(cmOrderId);
		dest.writeString(cpOrderId);
	}

	public static final Parcelable.Creator<CMPayResult> CREATOR = new Parcelable.Creator<CMPayResult>() {
		public CMPayResult createFromParcel(Parcel in) {
			return new CMPayResult(in.readInt() == 1, in.readString(), in.readString());
		}

		public CMPayResult[] newArray(int size) {
			return new CMPayResult[size];
		}
	};
}
