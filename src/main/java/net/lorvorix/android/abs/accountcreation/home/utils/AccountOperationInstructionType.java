/*
 * Account operation types whose toString gives lowercase text, for example JOINT prints as joint,
 * while valueOf still needs the uppercase name.
 */
package net.lorvorix.android.abs.accountcreation.home.utils;

public enum AccountOperationInstructionType {
    SINGLE("single"),
    JOINT("joint"),
    GROUP("group"),
    NONE("none"),
    PARTNERSHIP("partnership");
    private final String simpleName;

    AccountOperationInstructionType(String simpleName) {
        this.simpleName = simpleName;
    }

    public String toString() {
        return simpleName;
    }
}
