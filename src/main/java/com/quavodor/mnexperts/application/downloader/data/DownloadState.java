package com.quavodor.mnexperts.application.downloader.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Each row is stored in the ORMLite table "downloading_state". The unique downloadUrl column
 * allows one row per URL, so inserting a second row with the same URL fails at the database.
 */
@DatabaseTable(tableName = "downloading_state")
public class DownloadState implements Serializable, Parcelable {

	/**
	 * downloadUrl: 
	 * Type: String
	 * This is the url from which we download the resource and is a unique entry
	 * in the database.
	 */
	@DatabaseField(unique = true)
	private String downloadUrl;

	/**
	 * downloadFilePath: 
	 * Type: String 
	 * This is the path of a file on local storage where the
	 * downloading has to be done.
	 */
	@DatabaseField
	private String downloadFilePath;

	/**
	 * _id: 
	 * Type: int 
	 * This is the auto generated ID for this entry.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * downloadedBytesSoFar: 
	 * Type: long 
	 * This is the bytes that have been downloaded
	 * so far from the resource. This shall be getting updated as the file
	 * downloads.
	 */
	@DatabaseField
	private long downloadedBytesSoFar = 0;

	/**
	 * totalBytes: 
	 * Type: long 
	 * This is the size of the resource that's going
	 * to get downloaded.
	 */
	@DatabaseField
	private long totalBytes = 0;

	/**
	 * downloadState: 
	 * Type: int 
	 * This is the state of a particular download entry.
	 */
	@DatabaseField
	private int downloadState;

	/**
	 * Default constructor for this class.
	 */
	public DownloadState() {
	}

	/**
	 * @param downloadUrl
	 *            the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadFilePath
	 *            the downloadFilePath to set
	 */
	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	/**
	 * @return the downloadFilePath
	 */
	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	/**
	 * @param downloadedBytesSoFar
	 *            the downloadedBytesSoFar to set
	 */
	public void setDownloadedBytesSoFar(long downloadedBytesSoFar) {
		this.downloadedBytesSoFar = downloadedBytesSoFar;
	}

	/**
	 * @return the downloadedBytesSoFar
	 */
	public long getDownloadedBytesSoFar() {
		return downloadedBytesSoFar;
	}

	/**
	 * @param totalBytes
	 *            the totalBytes to set
	 */
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	/**
	 * @return the totalBytes
	 */
	public long getTotalBytes() {
		return totalBytes;
	}

	/**
	 * @param downloadState
	 *            the downloadState to set
	 */
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * @return the downloadState
	 */
	public int getDownloadState() {
		return downloadState;
	}

	/**
	 * The following methods are needed to implement the Parcelable interface.
	 */

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels carry no field names, so this write order must match the read order in
		// DownloadState(Parcel) exactly. Adding or reordering a field means changing both places.
		dest.writeInt(_id);
		dest.writeString(downloadUrl);
		dest.writeString(downloadFilePath);
		dest.writeLong(downloadedBytesSoFar);
		dest.writeLong(totalBytes);
		dest.writeInt(downloadState);
	}

	/**
	 * Rebuilds an entry from a parcel written by writeToParcel.
	 */
	protected DownloadState(Parcel in) {
		// Reads in the same order writeToParcel writes: id, url, path, downloaded bytes, total
		// bytes, state. A null url or path comes back as null.
		_id = in.readInt();
		downloadUrl = in.readString();
		downloadFilePath = in.readString();
		downloadedBytesSoFar = in.readLong();
		totalBytes = in.readLong();
		downloadState = in.readInt();
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	/**
	 * Parcelable requires this public static field named CREATOR, which Android uses to rebuild
	 * entries.
	 */
	public static final Parcelable.Creator<DownloadState> CREATOR = new Parcelable.Creator<DownloadState>() {
		@Override
		public DownloadState createFromParcel(Parcel in) {
			return new DownloadState(in);
		}

		@Override
		public DownloadState[] newArray(int size) {
			return new DownloadState[size];
		}
	};

}
