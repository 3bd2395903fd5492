/*
 * Holds a name, photo ID type and number, with Lombok accessors.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Person {

  private String name;
  private String photoIdType;
  private String photoIdNo;


}
