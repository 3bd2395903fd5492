/*
 * Plain data holder for three product settings, each kept as a String. Its getters and setters
 * store and return the value unchanged, with no parsing, defaults or validation.
 */
package net.lorvorix.android.abs.home.models;

public class ProductDefinition {
    private String canOpen;
    private String canDoTransaction;
    private String canEnrollExistingAccount;

    public String getCanOpen() {
        return canOpen;
    }

    public void setCanOpen(String canOpen) {
        this.canOpen = canOpen;
    }

    public String getCanDoTransaction() {
        return canDoTransaction;
    }

    public void setCanDoTransaction(String canDoTransaction) {
        this.canDoTransaction = canDoTransaction;
    }

    public String getCanEnrollExistingAccount() {
        return canEnrollExistingAccount;
    }

    public void setCanEnrollExistingAccount(String canEnrollExistingAccount) {
        this.canEnrollExistingAccount = canEnrollExistingAccount;
    }
}
