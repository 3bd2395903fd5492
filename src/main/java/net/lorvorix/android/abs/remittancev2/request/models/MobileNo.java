/*
 * Pairs a mobile number with its verification flag, both Strings.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MobileNo {
    private String mobileNo;
    private String isMobileNoVerified;
}
