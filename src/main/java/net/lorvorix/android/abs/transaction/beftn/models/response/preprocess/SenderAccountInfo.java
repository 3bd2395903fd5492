/*
 * Holds one sender account's details as plain mutable fields with no logic of its own, nesting
 * person, customer and operation-instruction objects alongside string identifiers, names and
 * flags.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.preprocess;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so any added
 * field also takes part in equality and printing.
 */
@Data
public class SenderAccountInfo {
    /**
     * Lists have no initializer and stay null until set, so callers must check before iterating.
     */
    private List<BeftnPersonInfo> personList;
    private String accountId;
    private String customerOid;
    private String customerAccountRelation;
    private String accountOid;
    private String productOid;
    private String accountTitle;
    private String accountType;
    private String enrollmentType;
    private String accountCategory;
    private String productName;
    private String status;
    private String bankAccountNo;
    private String productType;
    private AccountOperationInstruction accountOperationInstruction;
    private String accountBranchOid;
    private String accountBranchName;
    private String accountAgentOid;
    private String accountServicePointOid;
    private String accountServiceTerminalOid;
    private String accountBankOid;
    private String accountProductName;
    private String accountAgentId;
    private String accountMobileNo;
    private String accountPostingRestrict;

    private List<AccountCustomer> accountCustomer;

    private String accountBranchId;
    private String accountServicePointId;
    private String accountProductId;
    /**
     * These flags are strings, not booleans, and nothing here limits their values.
     */
    private String canFundTransfer;
    private String transactionByOtp;
    private String otp;
    private String tagDictionaryOid;

    /**
     * A primitive double reads 0.0 when never set, so a missing balance looks the same as zero.
     */
    private double workingBalance ;

    private String postingRestriction;
    private String bankId;

    private String bankCustomerId;



}
