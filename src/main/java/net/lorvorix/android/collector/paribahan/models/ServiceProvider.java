/*
 * Pairs one provider name with the TicketingService entries listed under it, using plain setters
 * and getters for Jackson to fill and read.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;

@JsonSerialize
@JsonDeserialize
public class ServiceProvider {

    private String providerName;
    /**
     * Declared as ArrayList rather than List, so the setter needs and the getter returns that
     * concrete type.
     */
    private ArrayList<TicketingService> services;

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setServices(ArrayList<TicketingService> services) {
        this.services = services;
    }

    public String getProviderName() {
        return providerName;
    }

    public ArrayList<TicketingService> getServices() {
        return services;
    }
}
