/*
 * Reads and writes the joint account held in the shared ModelManager from
 * ModelManager.getInstance(). Each update loads the stored JointAccount, changes it, and writes it
 * back with addToJson. A JsonException is printed and swallowed, so callers are not told when a
 * save fails.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class JointAccountDAO {

    private ModelManager modelManager;

    public JointAccountDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addJointAccountToJSON(JointAccount object) {
        try {
            modelManager.addToJson(object);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public JointAccount getJointAccountObject() {
        return (JointAccount) modelManager.getObject("JointAccount");
    }

    public void addCustomerToList(PersonalCustomerModel model) {
        JointAccount jointAccount = getJointAccountObject();
        // Needs a stored JointAccount whose customer list has been set; if either is null, this
        // line throws a NullPointerException.
        jointAccount.customerList.add(model);
        addJointAccountToJSON(jointAccount);
    }

    /**
     * Returns the first customer whose KYC photo ID matches photoID ignoring case, so "ab12" finds
     * a customer stored with "AB12". Returns null when the list is null or empty, or when nothing
     * matches.
     */
    public PersonalCustomerModel getCustomerByPhotoID(String photoID) throws NullPointerException {

        JointAccount jointAccount = getJointAccountObject();
        if (jointAccount.customerList == null || jointAccount.customerList.size() ==0) return null;
        for (PersonalCustomerModel model: jointAccount.customerList) {
            if (model.getCustomerKYC() != null &&
                    model.getCustomerKYC().getPhotoID() != null &&
                    model.getCustomerKYC().getPhotoID().compareToIgnoreCase(photoID) == 0){
                return model;
            }
        }

        return null;
    }

    public void addJointAccountDetailToJSON(JointAccountDetail jointAccountDetail) {
        JointAccount jointAccount = getJointAccountObject();
        jointAccount.setAccountDetail(jointAccountDetail);
        addJointAccountToJSON(jointAccount);
    }
}
