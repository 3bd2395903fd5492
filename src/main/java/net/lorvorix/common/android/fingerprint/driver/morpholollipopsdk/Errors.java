/*
 * Result codes: one success constant plus failure kinds such as duplicate users, database
 * problems, licensing or a failed match.
 */
package net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk;

public enum Errors {
    SUCESS,
    USER_AlREADY_EXISTS,
    BAD_PARAMETER,
    USER_ID_ALREADY_EXISTS,
    DATABASE_NOT_FOUND,
    UNKNOWN_ERROR,
    INVALID_TEMPLATE,
    DATABASE_FULL,
    LICENSE_MISSING,
    INVALID_DATABASE_SIZE,
    BASE_ALREADY_EXISTS,
    MATCH_FAILED
}
