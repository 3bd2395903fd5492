/*
 * Lombok @Data holder for one boolean data flag, false until set.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import lombok.Data;

@Data

public class UserFingerprintEnrollResultBody {

	private boolean data;

}
