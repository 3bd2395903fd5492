/*
 * Six editing modes; ordinal() follows declaration order, from 0 to 5.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.utils;

public enum AOICreationEditingMode {

    READ_ONLY, CAPTURE_FP, EDIT, RESET, FINISH, BACK

}
