/*
 * Holds the captured photo data for a personal customer: the photo ID, its type, and file paths
 * for the portrait and for both sides of the ID. Each field is a string mapped to a Gson key. The
 * setters only assign, and toString renders the object as pretty-printed JSON.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerPhotoCapture {

	@Expose
	@SerializedName("photoId")
	private String photoId;

	@Expose
	@SerializedName("photoIdType")
	private String photoIdType;

	@Expose
	@SerializedName("photoPath")
	private String photoPath;

	/**
	 * The key photoIdPathFont is written exactly as the field is named, and a payload must use
	 * this spelling for Gson to fill it.
	 */
	@Expose
	@SerializedName("photoIdPathFont")
	private String photoIdPathFont;

	@Expose
	@SerializedName("photoIdPathBack")
	private String photoIdPathBack;

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoIdPathBack(String photoIdPathBack) {
		this.photoIdPathBack = photoIdPathBack;
	}

	public void setPhotoIdPathFont(String photoIdPathFont) {
		this.photoIdPathFont = photoIdPathFont;
	}

	public void setPhotoIdType(String photoIdType) {
		this.photoIdType = photoIdType;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoIdType() {
		return photoIdType;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getPhotoIdPathFont() {
		return photoIdPathFont;
	}

	public String getPhotoIdPathBack() {
		return photoIdPathBack;
	}

	@Override
	public String toString() {
		// Fields never set stay null and are left out of the output, so a capture with only
		// photoPath set prints a single key.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}
}
