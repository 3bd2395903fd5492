/*
 * Wraps an ArrayList of PhotoIDInfo entries, with a Lombok getter and setter.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PhotoIDListInResult {
  private ArrayList<PhotoIDInfo> photoIDListInSearchResult;
}
