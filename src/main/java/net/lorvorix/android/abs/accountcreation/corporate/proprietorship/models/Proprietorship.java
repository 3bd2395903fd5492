/*
 * Pairs one business with its proprietor in a plain holder that Jackson fills through its
 * accessors and that toString renders as indented JSON using Gson.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.Business;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;

@JsonDeserialize
@JsonSerialize
public class Proprietorship {

    /**
     * Both fields start null and stay null until their setters run; nothing checks that either one
     * is set.
     */
    private Business business;
    private Proprietor proprietor;

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setProprietor(Proprietor proprietor) {
        this.proprietor = proprietor;
    }

    public Business getBusiness() {
        return business;
    }

    public Proprietor getProprietor() {
        return proprietor;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and null fields are left out of the text because null
        // serialisation is not enabled.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
