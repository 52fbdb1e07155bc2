/*
 * Holds a summary of one application as a byte total, an application label, a percentage and an
 * optional package name, and moves it through a Parcel. The four fields are written and read in
 * one fixed order. copy() reuses that round trip to build an independent instance.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableApplicationSummaryRecord implements Parcelable {
	
	private long totalBytes = 0L;
	private String application = null;
	private int percentage = 0;
	private String packageName = null;

    public ParcelableApplicationSummaryRecord() {
        super();
    }

    public ParcelableApplicationSummaryRecord(Parcel in) {
        super();
        totalBytes = in.readLong();
        application = in.readString();
        percentage = in.readInt();
        packageName = in.readString();
    }

    public ParcelableApplicationSummaryRecord(long totalBytes, String application, int percentage) {
		super();
		// This constructor leaves packageName null, so callers set it afterwards with
		// setPackageName.
		packageName = null;
		this.totalBytes = totalBytes;
		this.application = application;
		this.percentage = percentage;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(totalBytes);
		out.writeString(application);
		out.writeInt(percentage);
        out.writeString(packageName);
	}

	public static final Parcelable.Creator<ParcelableApplicationSummaryRecord> CREATOR = new Parcelable.Creator<ParcelableApplicationSummaryRecord>() {
		public ParcelableApplicationSummaryRecord createFromParcel(Parcel in) {
			return new ParcelableApplicationSummaryRecord(in);
		}

		public ParcelableApplicationSummaryRecord[] newArray(int size) {
			return new ParcelableApplicationSummaryRecord[size];
		}
	};

	/**
	 * Writes into a pooled Parcel, then rewinds to position 0 so the read starts at the first
	 * field rather than past the written data. It then rebuilds through CREATOR and recycles the
	 * parcel.
	 */
	public ParcelableApplicationSummaryRecord copy() {
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ParcelableApplicationSummaryRecord record = ParcelableApplicationSummaryRecord.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return record;
	}
	
	/**
	 * Returns only the application label, which is null when none was set.
	 */
	public String toString() {
		return application;
	}

}
