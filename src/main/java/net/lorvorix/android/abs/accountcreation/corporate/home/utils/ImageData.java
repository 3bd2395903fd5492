/*
 * Holds three image payloads as strings: a photo and the front and back of a photo ID. The fields
 * are public, so they can be read or changed directly as well as through the accessors.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.utils;

public class ImageData {

	public String photoContent;
	public String photoIdFrontContent;
	public String photoIdBackContent;
	
	/**
	 * Values are stored as given, and null is accepted.
	 */
	public ImageData(String photoContent, String photoIdFrontContent, String photoIdBackContent){
		this.photoContent = photoContent;
		this.photoIdFrontContent = photoIdFrontContent;
		this.photoIdBackContent = photoIdBackContent;
	}
	
	public void setPhotoContent(String photoContent){
		this.photoContent = photoContent;
	}
	
	public void setPhotoIdBackContent(String photoIdBackContent){
		this.photoIdBackContent = photoIdBackContent;
	}
	
	public void setPhotoIdFrontContent(String photoIdFrontContent){
		this.photoIdFrontContent = photoIdFrontContent;
	}
	
	public String getPhotoContent(){
		return photoContent;
	}
	
	public String getPhotoIdFrontContent(){
		return photoIdFrontContent;
	}
	
	public String getPhotoIdBackContent(){
		return photoIdBackContent;
	}
		
}
