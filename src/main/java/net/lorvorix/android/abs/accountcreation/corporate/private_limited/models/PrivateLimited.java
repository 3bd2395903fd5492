/*
 * Holds what a private limited company account opening collects: account title, business,
 * signatories, chosen product and initial deposit. It is a mutable bean with no validation and no
 * required order of setter calls. PrivateLimitedDAO hands it to the shared ModelManager. toString
 * renders its current state as indented JSON through Gson.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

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
public class PrivateLimited {
    /**
     * Starts as an empty string, as does initialDeposit, so both read as "" until a setter
     * replaces them; business, signatories and product stay null until set.
     */
    private String accountTitle = "";
    private Business business;
    private ArrayList<Signatory> signatories;
    private Product product;
    /**
     * Kept as text here, while the response body carries the deposit as a double, so code moving
     * between the two must convert.
     */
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

    public void setSignatories(ArrayList<Signatory> signatories) {
        this.signatories = signatories;
    }

    public Business getBusiness() {
        return business;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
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
        // A new Gson is built on each call, and fields still null are left out of the text because
        // serializeNulls is not enabled.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
