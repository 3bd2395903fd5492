/*
 * Holds the body of an account-creation response: account and customer identifiers, name parts,
 * mobile number, inputter and authoriser, reference numbers, product, initial deposit and an
 * embedded receipt. Every field has a plain setter and getter with no validation or derivation, so
 * fields never fill one another; for example, setting fullName leaves firstName and lastName
 * unchanged. No toString is defined, so printing an instance gives Object's default text, unlike
 * the wrapper that holds it.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

public class CasaAccountCreationResponseBody {

   private String bankAccountNo;
   /**
    * csbAccountId, csbCustomerId and cbsCustomerId are three separate strings, and csbCustomerId
    * and cbsCustomerId differ only in letter order; each has its own setter and getter, so callers
    * must use the exact one that was filled.
    */
   private String csbAccountId;
   private String csbCustomerId;
   private String cbsCustomerId;
   /**
    * The five name fields are stored independently; none is computed from the others, and any may
    * be null while the rest are set.
    */
   private String fullName;
   private String firstName;
   private String givenNames;
   private String lastName;
   private String familyName;
   private String mobileNo;
   private String accountInputter;
   private String accountAuthoriser;
   private String customerOfsReference;
   private String accountOfsReference;
   private String cbsReferenceNo;
   private String productId;
   private String productName;
   /**
    * A primitive double, so it reads 0.0 when never set, unlike the String fields which read null;
    * a missing deposit and a zero deposit look the same.
    */
   private double initialDeposit;
   private String introducerBankAccountNumber;
   /**
    * The receipt is stored by reference, so changes made through the object returned by the getter
    * show up in this body.
    */
   private PersonalAccountCreationReceipt customerReceipt;

   public void setAccountAuthoriser(String accountAuthoriser) {
      this.accountAuthoriser = accountAuthoriser;
   }

   public void setAccountInputter(String accountInputter) {
      this.accountInputter = accountInputter;
   }

   public void setAccountOfsReference(String accountOfsReference) {
      this.accountOfsReference = accountOfsReference;
   }

   public void setBankAccountNo(String bankAccountNo) {
      this.bankAccountNo = bankAccountNo;
   }

   public void setCbsCustomerId(String cbsCustomerId) {
      this.cbsCustomerId = cbsCustomerId;
   }

   public void setCbsReferenceNo(String cbsReferenceNo) {
      this.cbsReferenceNo = cbsReferenceNo;
   }

   public void setCsbAccountId(String csbAccountId) {
      this.csbAccountId = csbAccountId;
   }

   public void setCsbCustomerId(String csbCustomerId) {
      this.csbCustomerId = csbCustomerId;
   }

   public void setCustomerOfsReference(String customerOfsReference) {
      this.customerOfsReference = customerOfsReference;
   }

   public void setCustomerReceipt(PersonalAccountCreationReceipt customerReceipt) {
      this.customerReceipt = customerReceipt;
   }

   public void setFamilyName(String familyName) {
      this.familyName = familyName;
   }

   public void setFirstName(String firstName) {
      this.firstName = firstName;
   }

   public void setFullName(String fullName) {
      this.fullName = fullName;
   }

   public void setGivenNames(String givenNames) {
      this.givenNames = givenNames;
   }

   /**
    * Accepts any double, including negative values or NaN, with no range check.
    */
   public void setInitialDeposit(double initialDeposit) {
      this.initialDeposit = initialDeposit;
   }

   public void setIntroducerBankAccountNumber(String introducerBankAccountNumber) {
      this.introducerBankAccountNumber = introducerBankAccountNumber;
   }

   public void setLastName(String lastName) {
      this.lastName = lastName;
   }

   public void setMobileNo(String mobileNo) {
      this.mobileNo = mobileNo;
   }

   public void setProductId(String productId) {
      this.productId = productId;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   public String getLastName() {
      return lastName;
   }

   public String getIntroducerBankAccountNumber() {
      return introducerBankAccountNumber;
   }

   public String getProductId() {
      return productId;
   }

   public String getAccountOfsReference() {
      return accountOfsReference;
   }

   public String getGivenNames() {
      return givenNames;
   }

   public String getFullName() {
      return fullName;
   }

   public String getBankAccountNo() {
      return bankAccountNo;
   }

   public String getMobileNo() {
      return mobileNo;
   }

   public String getProductName() {
      return productName;
   }

   public String getCsbAccountId() {
      return csbAccountId;
   }

   public String getAccountAuthoriser() {
      return accountAuthoriser;
   }

   public String getFirstName() {
      return firstName;
   }

   public String getCbsCustomerId() {
      return cbsCustomerId;
   }

   public String getCsbCustomerId() {
      return csbCustomerId;
   }

   public double getInitialDeposit() {
      return initialDeposit;
   }

   public String getCbsReferenceNo() {
      return cbsReferenceNo;
   }

   public String getFamilyName() {
      return familyName;
   }

   public String getCustomerOfsReference() {
      return customerOfsReference;
   }

   public PersonalAccountCreationReceipt getCustomerReceipt() {
      return customerReceipt;
   }

   public String getAccountInputter() {
      return accountInputter;
   }
}
