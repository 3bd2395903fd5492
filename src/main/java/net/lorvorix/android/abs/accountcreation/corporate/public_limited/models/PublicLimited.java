/*
 * Mutable holder for one public limited account request: a business, a product, a signatory list,
 * an account title and an initial deposit, filled through setters and read through getters.
 * toString prints the whole object as indented JSON via Gson.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.Business;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.home.models.Product;

@JsonDeserialize
@JsonSerialize
public class PublicLimited {
    private Business business;
    private Product product;
    private ArrayList<Signatory> signatories;
    /**
     * Title and deposit start as empty strings, so their getters return "" rather than null until
     * a setter runs; business, product and signatories stay null until set.
     */
    private String accountTitle = "";
    private String initialDeposit = "";

    public PublicLimited() {
    }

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

    public void setSignatories(ArrayList<Signatory> signatories) {
        this.signatories = signatories;
    }

    public Business getBusiness() {
        return business;
    }

    public ArrayList<Signatory> getSignatories() {
        return signatories;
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
        // Creates a fresh Gson on each call; by Gson's default, null fields such as an unset
        // business are left out of the output.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
