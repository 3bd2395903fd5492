/*
 * Holds the partnership account-opening data gathered across screens: the business, its list of
 * proprietors, the chosen product, the account title and the initial deposit. Instances are saved
 * and read back through PartnershipDAO, and toString prints the whole object, nested parts
 * included, as indented JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.Business;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.home.models.Product;

@JsonSerialize
@JsonDeserialize
public class Partnership {

    private Business business;
    private ArrayList<Proprietor> proprietors;
    /**
     * Text fields start as empty strings, not null, so toString prints them as "" before they are
     * set, while unset object fields such as business are left out under Gson's default null
     * handling.
     */
    private String accountTitle = "";
    private Product product;
    private String initialDeposit = "";

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setInitialDeposit(String initialDeposit) {
        this.initialDeposit = initialDeposit;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProprietors(ArrayList<Proprietor> proprietors) {
        this.proprietors = proprietors;
    }


    public Business getBusiness() {
        return business;
    }




    public ArrayList<Proprietor> getProprietors() {
        return proprietors;
    }




    public String getAccountTitle() {
        return accountTitle;
    }

    public Product getProduct() {
        return product;
    }

    public String getInitialDeposit() {
        return initialDeposit;
    }

    @Override
    public String toString() {
        Gson gson = new GsonBuilder().setPrettyPrinting()
                .create();
        return gson.toJson(this);
    }
}
