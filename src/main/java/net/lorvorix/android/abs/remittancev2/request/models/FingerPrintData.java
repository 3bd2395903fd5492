/*
 * Gathers fingerprint enrollment data in one object. It holds identifying strings (oid, customer
 * id, photo id and its type), a device mnemonic, client- and server-side SDK names, a default
 * finger and a free-form fpDetails map. It also holds twenty Map<String, Object> slots: ten
 * two-letter ones, each paired with a same-prefixed MetaData map. Plain accessors store and return
 * the caller's references as they are. toString renders the whole object as pretty-printed JSON
 * through Gson reflection.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class FingerPrintData {

    /**
     * oid and customerId are separate, unvalidated strings; neither is required before
     * serialization.
     */
    private String oid;
    private String customerId;
    private String photoIdType;
    private String photoId;
    private String fpDeviceMnemonic;
    private String clientSideSdk;
    private String serverSideSdk;
    /**
     * defaultFinger is a plain String and is not checked against which of the map slots below are
     * filled.
     */
    private String defaultFinger;
    /**
     * Values are typed Object, so any nested structure may be stored; in toString Gson serializes
     * each value by its runtime type.
     */
    private Map<String, Object> fpDetails;

    /**
     * Each of these ten maps has a matching MetaData map below; nothing checks that both maps of a
     * pair are set.
     */
    private Map<String, Object> ri;
    private Map<String, Object> rt;
    private Map<String, Object> rm;
    private Map<String, Object> rr;
    private Map<String, Object> rp;
    private Map<String, Object> li;
    private Map<String, Object> lm;
    private Map<String, Object> lt;
    private Map<String, Object> lr;
    private Map<String, Object> lp;
    private Map<String, Object> riMetaData;
    private Map<String, Object> rtMetaData;
    private Map<String, Object> rmMetaData;
    private Map<String, Object> rrMetaData;
    private Map<String, Object> rpMetaData;
    private Map<String, Object> liMetaData;
    private Map<String, Object> ltMetaData;
    private Map<String, Object> lmMetaData;
    private Map<String, Object> lrMetaData;
    private Map<String, Object> lpMetaData;

    public void setClientSideSdk(String clientSideSdk) {
        this.clientSideSdk = clientSideSdk;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDefaultFinger(String defaultFinger) {
        this.defaultFinger = defaultFinger;
    }

    /**
     * Stores the reference, not a copy, so later changes the caller makes to the map show up here
     * and in toString output.
     */
    public void setFpDetails(Map<String, Object> fpDetails) {
        this.fpDetails = fpDetails;
    }

    public void setFpDeviceMnemonic(String fpDeviceMnemonic) {
        this.fpDeviceMnemonic = fpDeviceMnemonic;
    }

    /**
     * As with every map setter here, passing null clears the slot, and toString then leaves that
     * key out.
     */
    public void setLi(Map<String, Object> li) {
        this.li = li;
    }

    public void setLiMetaData(Map<String, Object> liMetaData) {
        this.liMetaData = liMetaData;
    }

    public void setLm(Map<String, Object> lm) {
        this.lm = lm;
    }

    public void setLmMetaData(Map<String, Object> lmMetaData) {
        this.lmMetaData = lmMetaData;
    }

    public void setLp(Map<String, Object> lp) {
        this.lp = lp;
    }

    public void setLpMetaData(Map<String, Object> lpMetaData) {
        this.lpMetaData = lpMetaData;
    }

    public void setLr(Map<String, Object> lr) {
        this.lr = lr;
    }

    public void setLrMetaData(Map<String, Object> lrMetaData) {
        this.lrMetaData = lrMetaData;
    }

    public void setLt(Map<String, Object> lt) {
        this.lt = lt;
    }

    public void setLtMetaData(Map<String, Object> ltMetaData) {
        this.ltMetaData = ltMetaData;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    public void setRi(Map<String, Object> ri) {
        this.ri = ri;
    }

    public void setRiMetaData(Map<String, Object> riMetaData) {
        this.riMetaData = riMetaData;
    }

    public void setRm(Map<String, Object> rm) {
        this.rm = rm;
    }

    public void setRmMetaData(Map<String, Object> rmMetaData) {
        this.rmMetaData = rmMetaData;
    }

    public void setRp(Map<String, Object> rp) {
        this.rp = rp;
    }

    public void setRpMetaData(Map<String, Object> rpMetaData) {
        this.rpMetaData = rpMetaData;
    }

    public void setRr(Map<String, Object> rr) {
        this.rr = rr;
    }

    public void setRrMetaData(Map<String, Object> rrMetaData) {
        this.rrMetaData = rrMetaData;
    }

    public void setRt(Map<String, Object> rt) {
        this.rt = rt;
    }

    public void setRtMetaData(Map<String, Object> rtMetaData) {
        this.rtMetaData = rtMetaData;
    }

    public void setServerSideSdk(String serverSideSdk) {
        this.serverSideSdk = serverSideSdk;
    }

    /**
     * Returns null until setOid is called; no field in this class has a default value.
     */
    public String getOid() {
        return oid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getFpDeviceMnemonic() {
        return fpDeviceMnemonic;
    }

    public String getClientSideSdk() {
        return clientSideSdk;
    }

    public String getServerSideSdk() {
        return serverSideSdk;
    }

    public String getDefaultFinger() {
        return defaultFinger;
    }

    /**
     * Returns the stored map itself, so a caller that modifies it changes this object's state.
     */
    public Map<String, Object> getFpDetails() {
        return fpDetails;
    }

    /**
     * Gives no copy and no empty-map fallback: an unset slot returns null, and callers must check
     * for it.
     */
    public Map<String, Object> getRi() {
        return ri;
    }

    public Map<String, Object> getRm() {
        return rm;
    }

    public Map<String, Object> getRt() {
        return rt;
    }

    public Map<String, Object> getRr() {
        return rr;
    }

    public Map<String, Object> getRp() {
        return rp;
    }

    public Map<String, Object> getLi() {
        return li;
    }

    public Map<String, Object> getLm() {
        return lm;
    }

    public Map<String, Object> getLt() {
        return lt;
    }

    public Map<String, Object> getLr() {
        return lr;
    }

    public Map<String, Object> getLp() {
        return lp;
    }

    public Map<String, Object> getRiMetaData() {
        return riMetaData;
    }

    public Map<String, Object> getRmMetaData() {
        return rmMetaData;
    }

    public Map<String, Object> getRtMetaData() {
        return rtMetaData;
    }

    public Map<String, Object> getRrMetaData() {
        return rrMetaData;
    }

    public Map<String, Object> getRpMetaData() {
        return rpMetaData;
    }

    public Map<String, Object> getLiMetaData() {
        return liMetaData;
    }

    public Map<String, Object> getLmMetaData() {
        return lmMetaData;
    }

    public Map<String, Object> getLtMetaData() {
        return ltMetaData;
    }

    public Map<String, Object> getLrMetaData() {
        return lrMetaData;
    }

    public Map<String, Object> getLpMetaData() {
        return lpMetaData;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call with pretty printing, so the output spans several
        // indented lines. Null fields are omitted because serializeNulls is not enabled, and an
        // object with nothing set prints as an empty JSON object.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create().toJson(this);
    }
}
