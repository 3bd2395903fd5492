/*
 * Lists five editing modes: read-only, edit, reset, finish and back.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils;

public enum AOIEditingMode {
    READ_ONLY, EDIT, RESET, FINISH, BACK
}
