/*
 * Holds a joint account being built: its account-level detail and the customers who will hold it,
 * saved and reloaded whole through JointAccountDAO.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;

public class JointAccount {

    JointAccountDetail accountDetail;
    /**
     * JointAccountDAO appends to this list directly, so it must be set before any customer is
     * added.
     */
    ArrayList<PersonalCustomerModel> customerList;

    public void setAccountDetail(JointAccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    public void setCustomerList(ArrayList<PersonalCustomerModel> customerList) {
        this.customerList = customerList;
    }

    public ArrayList<PersonalCustomerModel> getCustomerList() {
        return customerList;
    }

    public JointAccountDetail getAccountDetail() {
        return accountDetail;
    }

    @Override
    public String toString() {
        // Returns pretty-printed Gson JSON of both fields; Gson leaves out null fields by default.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }

}
