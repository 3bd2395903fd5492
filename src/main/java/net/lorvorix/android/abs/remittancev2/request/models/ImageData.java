/*
 * Holds three image strings: a photograph and the front and back of a photo ID. Values come in
 * through the setters or through the nested builder, which stores chained values until build()
 * hands all three to the constructor. Both constructors are package-private, so code outside this
 * package starts from builder(). toString renders the object as indented JSON.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ImageData {

  private String photoContent;  //photograph
  private String photoIdFrontContent;   //front id image
  private String photoIdBackContent;    //back id image

  public void setPhotoContent(String photoContent) {
    this.photoContent = photoContent;
  }

  public void setPhotoIdBackContent(String photoIdBackContent) {
    this.photoIdBackContent = photoIdBackContent;
  }

  public void setPhotoIdFrontContent(String photoIdFrontContent) {
    this.photoIdFrontContent = photoIdFrontContent;
  }

  ImageData(String photoContent, String photoIdFrontContent, String photoIdBackContent) {
    this.photoContent = photoContent;
    this.photoIdFrontContent = photoIdFrontContent;
    this.photoIdBackContent = photoIdBackContent;
  }

  public static ImageData.ImageDataBuilder builder() {
    return new ImageData.ImageDataBuilder();
  }

  public String getPhotoContent() {
    return this.photoContent;
  }

  public String getPhotoIdFrontContent() {
    return this.photoIdFrontContent;
  }

  public String getPhotoIdBackContent() {
    return this.photoIdBackContent;
  }

  @Override
  public String toString() {
    // A new Gson is built on every call. By Gson's default, null fields are omitted, so an image
    // that was never set does not appear in the output.
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(this);
  }

  public static class ImageDataBuilder {
    private String photoContent;  //photograph
    private String photoIdFrontContent;   //front id image
    private String photoIdBackContent;    //back id image

    ImageDataBuilder() {
    }

    /**
     * Unset fields pass through as null. Each call makes a new ImageData from the current values,
     * so one builder can produce several objects.
     */
    public ImageData build() {
      return new ImageData(this.photoContent, this.photoIdFrontContent, this.photoIdBackContent);
    }

    public ImageData.ImageDataBuilder photoContent(String photoContent) {
      this.photoContent = photoContent;
      return this;
    }

    public ImageData.ImageDataBuilder photoIdBackContent(String photoIdBackContent) {
      this.photoIdBackContent = photoIdBackContent;
      return this;
    }

    public ImageData.ImageDataBuilder photoIdFrontContent(String photoIdFrontContent) {
      this.photoIdFrontContent = photoIdFrontContent;
      return this;
    }

    public String toString() {
      // Unlike ImageData.toString, this is plain concatenation rather than JSON, and unset fields
      // print as null.
      return "ImageData.ImageDataBuilder(photoContent=" + this.photoContent + ", photoIdFrontContent=" + this.photoIdFrontContent + ", photoIdBackContent=" + this.photoIdBackContent + ")";
    }
  }
}
