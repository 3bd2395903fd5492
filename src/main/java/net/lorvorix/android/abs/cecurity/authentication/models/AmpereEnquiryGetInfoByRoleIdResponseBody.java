/*
 * Carries the body of the role-based info response. It holds text identifiers and names for the
 * user, agent, staff, branch, service point and devices, plus a dashboard menu list and a
 * GeoAddress. Each of its fields has a plain setter and getter with no checks, so every value,
 * flags included, arrives and leaves as raw text or null. Gson reads and writes the
 * @SerializedName keys, while Jackson finds properties through the public getter and setter names.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.lorvorix.android.abs.home.models.DashBoardMenuItem;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;

@JsonDeserialize
@JsonSerialize

public class AmpereEnquiryGetInfoByRoleIdResponseBody {

    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * The login id is kept apart from agentStaffLoginId, so callers must read the one they mean.
     */
    @SerializedName("agentLoginId")
    @Expose
    private String agentLoginId;
    @SerializedName("fpDeviceModelOid")
    @Expose
    private String fpDeviceModelOid;
    @SerializedName("fpDeviceOid")
    @Expose
    private String fpDeviceOid;
    @SerializedName("branchOid")
    @Expose
    private String branchOid;
    @SerializedName("personOid")
    @Expose
    private String personOid;
    @SerializedName("bankOid")
    @Expose
    private String bankOid;
    @SerializedName("fingerprintIdentifierId")
    @Expose
    private String fingerprintIdentifierId;
    /**
     * The role identifier is stored as text. AuthenticateUserResponseBody also has a roleId, and
     * nothing in these classes links the two.
     */
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("agentName")
    @Expose
    private String agentName;
    @SerializedName("clientDeviceIdentifierId")
    @Expose
    private String clientDeviceIdentifierId;
    @SerializedName("servicePointOid")
    @Expose
    private String servicePointOid;
    @SerializedName("agentStaffName")
    @Expose
    private String agentStaffName;
    @SerializedName("printerDeviceIdentifierId")
    @Expose
    private String printerDeviceIdentifierId;
    @SerializedName("serviceTerminalOid")
    @Expose
    private String serviceTerminalOid;
    @SerializedName("agentOid")
    @Expose
    private String agentOid;
    @SerializedName("cardDeviceIdentifierId")
    @Expose
    private String cardDeviceIdentifierId;
    @SerializedName("agentStaffLoginId")
    @Expose
    private String agentStaffLoginId;
    /**
     * The explicit null matches the default. Until a value is set, getAppMenuJson returns null
     * rather than an empty list, so callers need a null check before iterating.
     */
    @SerializedName("appMenuJson")
    @Expose
    private List<DashBoardMenuItem> appMenuJson = null;
    /**
     * This flag is text, not a boolean, so tests must match the exact string received, and a
     * missing key leaves null. The password reset request in PasswordResetRequestModelCreator
     * sends this key with the value "No".
     */
    @SerializedName("resetRequired")
    @Expose
    private String resetRequired;
    @SerializedName("agentStaffOid")
    @Expose
    private String agentStaffOid;
    @SerializedName("servicePointName")
    @Expose
    private String servicePointName;

    @SerializedName("printerDeviceModelOid")
    @Expose
    private String printerDeviceModelOid;

    /**
     * The field name and key must stay spelled exactly as they are. The key is matched letter for
     * letter, so changing its spelling would stop this value from being read.
     */
    @SerializedName("isRemiitanceFPRequired")
    @Expose
    private String isRemiitanceFPRequired;

    /**
     * The nested object is filled from its own fields and is null when the key is absent.
     */
    @SerializedName("address")
    @Expose
    private GeoAddress address;

    public void setAddress(GeoAddress address) {
        this.address = address;
    }

    public void setAgentLoginId (String agentLoginId){
        this.agentLoginId = agentLoginId;
    }

    public void setAgentName (String agentName){
        this.agentName = agentName;
    }

    public void setAgentOid (String agentOid){
        this.agentOid = agentOid;
    }

    public void setAgentStaffLoginId (String agentStaffLoginId){
        this.agentStaffLoginId = agentStaffLoginId;
    }

    public void setAgentStaffName (String agentStaffName){
        this.agentStaffName = agentStaffName;
    }

    public void setAgentStaffOid (String agentStaffOid){
        this.agentStaffOid = agentStaffOid;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAppMenuJson.
     */
    public void setAppMenuJson (List<DashBoardMenuItem> appMenuJson){
        this.appMenuJson = appMenuJson;
    }

    public void setBankOid (String bankOid){
        this.bankOid = bankOid;
    }

    public void setBranchName (String branchName){
        this.branchName = branchName;
    }

    public void setBranchOid (String branchOid){
        this.branchOid = branchOid;
    }

    public void setCardDeviceIdentifierId (String cardDeviceIdentifierId){
        this.cardDeviceIdentifierId = cardDeviceIdentifierId;
    }

    public void setClientDeviceIdentifierId (String clientDeviceIdentifierId){
        this.clientDeviceIdentifierId = clientDeviceIdentifierId;
    }

    public void setFingerprintIdentifierId (String fingerprintIdentifierId){
        this.fingerprintIdentifierId = fingerprintIdentifierId;
    }

    public void setFpDeviceModelOid (String fpDeviceModelOid){
        this.fpDeviceModelOid = fpDeviceModelOid;
    }

    public void setFpDeviceOid (String fpDeviceOid){
        this.fpDeviceOid = fpDeviceOid;
    }

    /**
     * The setter name gives Jackson the property isRemiitanceFPRequired, the same text as the Gson
     * key, so both libraries map it to one JSON key.
     */
    public void setIsRemiitanceFPRequired (String isRemiitanceFPRequired){
        this.isRemiitanceFPRequired = isRemiitanceFPRequired;
    }

    public void setPersonOid (String personOid){
        this.personOid = personOid;
    }

    public void setPrinterDeviceIdentifierId (String printerDeviceIdentifierId){
        this.printerDeviceIdentifierId = printerDeviceIdentifierId;
    }

    public void setPrinterDeviceModelOid (String printerDeviceModelOid){
        this.printerDeviceModelOid = printerDeviceModelOid;
    }

    /**
     * Accepts any text, including null; no allowed set of values is enforced here.
     */
    public void setResetRequired (String resetRequired){
        this.resetRequired = resetRequired;
    }

    public void setRoleId (String roleId){
        this.roleId = roleId;
    }

    public void setServicePointName (String servicePointName){
        this.servicePointName = servicePointName;
    }

    public void setServicePointOid (String servicePointOid){
        this.servicePointOid = servicePointOid;
    }

    public void setServiceTerminalOid (String serviceTerminalOid){
        this.serviceTerminalOid = serviceTerminalOid;
    }

    public void setUserName (String userName){
        this.userName = userName;
    }

    public String getUserName (){return this.userName;}

    public String getAgentLoginId (){return this.agentLoginId;}

    public String getFpDeviceModelOid (){return this.fpDeviceModelOid;}

    public String getFpDeviceOid (){return this.fpDeviceOid;}

    public String getBranchOid (){return this.branchOid;}

    public String getPersonOid (){return this.personOid;}

    public String getBankOid (){return this.bankOid;}

    public String getFingerprintIdentifierId (){return this.fingerprintIdentifierId;}

    public String getRoleId (){return this.roleId;}

    public String getBranchName (){return this.branchName;}

    public String getAgentName (){return this.agentName;}

    public String getClientDeviceIdentifierId (){return this.clientDeviceIdentifierId;}

    public String getServicePointOid (){return this.servicePointOid;}

    public String getAgentStaffName (){return this.agentStaffName;}

    public String getPrinterDeviceIdentifierId (){return this.printerDeviceIdentifierId;}

    public String getServiceTerminalOid (){return this.serviceTerminalOid;}

    public String getAgentOid (){return this.agentOid;}

    public String getCardDeviceIdentifierId (){return this.cardDeviceIdentifierId;}

    public String getAgentStaffLoginId (){return this.agentStaffLoginId;}

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it also changes this
     * body.
     */
    public List<DashBoardMenuItem> getAppMenuJson (){return this.appMenuJson;}

    public String getResetRequired (){return this.resetRequired;}

    public String getAgentStaffOid (){return this.agentStaffOid;}

    public String getServicePointName (){return this.servicePointName;}

    public String getPrinterDeviceModelOid (){return this.printerDeviceModelOid;}

    public String getIsRemiitanceFPRequired (){return this.isRemiitanceFPRequired;}

    public GeoAddress getAddress (){return this.address;}
}
