/*
 * Holds fingerprint fields as strings and untyped maps that Gson turns into JSON and back.
 * Lombok's @Data supplies accessors, equals and hashCode, while toString is written by hand.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.Map;

import lombok.Data;

@Data public class RecipientFingerprintData {
    @Expose private String fpDeviceMnemonic;
    @Expose private String clientSideSdk;
    @Expose private String serverSideSdk;
    @Expose private String defaultFinger;
    @Expose private String fpDeviceModelOid;
    @Expose private String fpDeviceOid;

    /**
     * With Object values, Gson reading JSON into these maps yields its default types, such as
     * Double for numbers and nested maps for objects.
     */
    @Expose private Map<String ,Object> fpDetails;
    @Expose private Map<String ,Object> ri;
    @Expose private Map<String ,Object> rm;
    @Expose private Map<String ,Object> rt;
    @Expose private Map<String ,Object> rr;
    @Expose private Map<String ,Object> rp;
    @Expose private Map<String ,Object> li;
    @Expose private Map<String ,Object> lm;
    @Expose private Map<String ,Object> lt;
    @Expose private Map<String ,Object> lr;
    @Expose private Map<String ,Object> lp;
    /**
     * Each map from here on pairs by name with a map above, adding MetaData to the same two-letter
     * key.
     */
    @Expose private Map<String ,Object> riMetaData;
    @Expose private Map<String ,Object> rmMetaData;
    @Expose private Map<String ,Object> rtMetaData;
    @Expose private Map<String ,Object> rrMetaData;
    @Expose private Map<String ,Object> rpMetaData;
    @Expose private Map<String ,Object> liMetaData;
    @Expose private Map<String ,Object> lmMetaData;
    @Expose private Map<String ,Object> ltMetaData;
    @Expose private Map<String ,Object> lrMetaData;
    @Expose private Map<String ,Object> lpMetaData;

    @Override public String toString() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }
}
