/*
 * Holds the body of an REB online bill payment and fills itself on construction from two stored
 * sources: the role-ID enquiry response for bank, branch, agent, terminal and device identifiers,
 * and the REB get-context response for amounts, reference number, account, mobile number, bill
 * month and timestamp. toJsonString serializes the result with a default Gson. Lombok generates
 * getters and setters, while equals, hashCode and toString are written by hand over every field in
 * one shared order.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.request;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.dao.RebOnlineGetContextDAO;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponse;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class REBOnlineBillPaymentRequestBody {

	private String bankOid;
	private String branchOid;
	private String servicePointOid;
	private String agentOid;
	private String loginId;
	private String serviceTerminalOid;
	private String clientDeviceIdentifierId;
	private String fingerprintIdentifierId;
	private String roleId;
	private String userName;
	private String agentStaffOid;

	private String rebVat;
	@SerializedName("dueType")
	@Expose
	private String dueType;
	@SerializedName("payAmount")
	@Expose
	private String payAmount;
	@SerializedName("netBillAmount")
	@Expose
	private String netBillAmount;
	@SerializedName("totalREBBillAmount")
	@Expose
	private String totalREBBillAmount;
	/**
	 * In JSON this field appears as "brebRefno", not under its Java name.
	 */
	@SerializedName("brebRefno")
	@Expose
	private String brebRefNo;
	private String customerMobileNo;
	private String smsAccountNo;
	@SerializedName("billMonth")
	@Expose
	private String billMonth;
	private String paymentTimeStamp;


	/**
	 * Each source is null-checked on its own, so a missing source leaves only its group of fields
	 * null; a non-null response whose getBody() returns null throws here, since nothing catches
	 * it.
	 */
	public REBOnlineBillPaymentRequestBody() {

		AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
		if (response != null) {
			this.bankOid = response.getBody().getBankOid();
			this.branchOid = response.getBody().getBranchOid();
			this.servicePointOid = response.getBody().getServicePointOid();
			this.agentOid = response.getBody().getAgentOid();
			// loginId is set only when the enquiry response exists, although its value comes from
			// StaticData.
			this.loginId = StaticData.loginId;
			this.serviceTerminalOid = response.getBody().getServiceTerminalOid();
			this.clientDeviceIdentifierId = response.getBody().getClientDeviceIdentifierId();
			this.fingerprintIdentifierId = response.getBody().getFingerprintIdentifierId();
			this.roleId = response.getBody().getRoleId();
			this.userName = response.getBody().getAgentStaffName();
			this.agentStaffOid = response.getBody().getAgentStaffOid();
		}

		REBOnlineGetContextResponse getContextResponse = new RebOnlineGetContextDAO().getREBOnlineGetContextResponseObject();
		if (getContextResponse != null) {
			// String.valueOf turns these context values into text, so they are sent as JSON
			// strings; payAmount takes the grand total rather than the net or total bill amount.
			this.rebVat = String.valueOf(getContextResponse.getBody().getRebVat());
			this.dueType = getContextResponse.getBody().getDueType();
			this.payAmount = String.valueOf(getContextResponse.getBody().getGrandTotalBillAmount());
			this.netBillAmount = String.valueOf(getContextResponse.getBody().getNetRebBillAmount());
			this.totalREBBillAmount = String.valueOf(getContextResponse.getBody().getTotalRebBillAmount());
			this.brebRefNo = getContextResponse.getBody().getRebRefNo();
			this.customerMobileNo = getContextResponse.getBody().getCustomerMobileNo();
			this.smsAccountNo = getContextResponse.getBody().getSmsAccountNo();
			this.billMonth = getContextResponse.getBody().getBillMonth();
			this.paymentTimeStamp = getContextResponse.getBody().getPaymentTimeStamp();
		}
	}

	/**
	 * A default Gson omits null fields, so a source missing at construction drops its fields from
	 * the JSON instead of writing nulls.
	 */
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * A subclass overriding this can refuse equality with a plain instance, which keeps equals
	 * symmetric.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof REBOnlineBillPaymentRequestBody;
	}

	// Fields are compared in this order (differs from declaration order)
	private Object[] comparedValues() {
		return new Object[]{
				getBankOid(), getBranchOid(), getServicePointOid(), getAgentOid(), getLoginId(), getRoleId(),
				getServiceTerminalOid(), getClientDeviceIdentifierId(), getFingerprintIdentifierId(),
				getCustomerMobileNo(), getSmsAccountNo(), getAgentStaffOid(), getUserName(), getPaymentTimeStamp(),
				getBrebRefNo(), getPayAmount(), getNetBillAmount(), getTotalREBBillAmount(), getDueType(),
				getRebVat(), getBillMonth()
		};
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof REBOnlineBillPaymentRequestBody)) {
			return false;
		}
		REBOnlineBillPaymentRequestBody other = (REBOnlineBillPaymentRequestBody) o;
		if (!other.canEqual(this)) {
			return false;
		}
		// Both arrays come from comparedValues, so they share length and order and can be compared
		// index by index; two nulls count as equal.
		Object[] thisValues = comparedValues();
		Object[] otherValues = other.comparedValues();
		for (int i = 0; i < thisValues.length; i++) {
			Object thisValue = thisValues[i];
			Object otherValue = otherValues[i];
			if (thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same values as equals, so equal objects hash alike: each step multiplies by 59
		// and adds the value's hash, or 43 for null, so two leading nulls give 1, then 1*59+43 =
		// 102, then 102*59+43 = 6061.
		int result = 1;
		for (Object value : comparedValues()) {
			result = result * 59 + (value == null ? 43 : value.hashCode());
		}
		return result;
	}

	@Override
	public String toString() {
		// Lists every field in comparedValues order, including identifiers such as loginId and
		// customerMobileNo.
		return "REBOnlineBillPaymentRequestBody(bankOid=" + getBankOid() + ", branchOid=" + getBranchOid()
				+ ", servicePointOid=" + getServicePointOid() + ", agentOid=" + getAgentOid() + ", loginId="
				+ getLoginId() + ", roleId=" + getRoleId() + ", serviceTerminalOid=" + getServiceTerminalOid()
				+ ", clientDeviceIdentifierId=" + getClientDeviceIdentifierId() + ", fingerprintIdentifierId="
				+ getFingerprintIdentifierId() + ", customerMobileNo=" + getCustomerMobileNo() + ", smsAccountNo="
				+ getSmsAccountNo() + ", agentStaffOid=" + getAgentStaffOid() + ", userName=" + getUserName()
				+ ", paymentTimeStamp=" + getPaymentTimeStamp() + ", brebRefNo=" + getBrebRefNo() + ", payAmount="
				+ getPayAmount() + ", netBillAmount=" + getNetBillAmount() + ", totalREBBillAmount="
				+ getTotalREBBillAmount() + ", dueType=" + getDueType() + ", rebVat=" + getRebVat() + ", billMonth="
				+ getBillMonth() + ")";
	}


}
