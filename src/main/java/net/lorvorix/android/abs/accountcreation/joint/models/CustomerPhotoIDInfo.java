/*
 * Holds only a person's name; @Data adds its getter and setter.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import lombok.Data;

@Data
public class CustomerPhotoIDInfo {
    private String personName;
}
