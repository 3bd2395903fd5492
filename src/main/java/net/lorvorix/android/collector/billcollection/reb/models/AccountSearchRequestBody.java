/*
 * Payload of an account search: the bank account number to look up, together with login, role,
 * terminal and client-device identifiers. All five are strings behind plain setters and getters,
 * and each is null until set.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class AccountSearchRequestBody {

    /**
     * Kept exactly as given, with no format or length check, so padding or leading zeros reach the
     * JSON unchanged.
     */
    private String bankAccountNo;
    private String loginId;
    private String roleId;
    private String serviceTerminalId;
    /**
     * Like the other identifiers, this is a free string; nothing here checks that it matches the
     * terminal or login values.
     */
    private String serviceClientDeviceAddress;

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
        this.serviceClientDeviceAddress = serviceClientDeviceAddress;
    }

    public void setServiceTerminalId(String serviceTerminalId) {
        this.serviceTerminalId = serviceTerminalId;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServiceTerminalId() {
        return serviceTerminalId;
    }

    public String getServiceClientDeviceAddress() {
        return serviceClientDeviceAddress;
    }
}
