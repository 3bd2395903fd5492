/*
 * Holds device identifiers, SDK names, a default finger and per-finger data for a fingerprint
 * record in a plain mutable object. Setters store each argument as given and getters return the
 * same reference, so maps shared with callers stay shared. Every field starts null until its
 * setter is called, and toString serializes the current state with Gson.
 */
package net.lorvorix.android.abs.remittancev2.home.models;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class Fingerprint {

    /**
     * Identifiers of the capture device; no setter checks them, so any string or null is accepted.
     */
    private String fpDeviceModelOid;
    private String fpDeviceOid;
    private String fpDeviceMnemonic;

    /**
     * Free-form strings; which value of defaultFinger is valid is not checked here.
     */
    private String defaultFinger;
    private String serverSideSdk;
    private String clientSideSdk;
    /**
     * Map values are typed Object, so Gson serializes each entry according to its runtime type
     * when toString runs.
     */
    private Map<String, Object> fpDetails;

    /**
     * Ten per-finger slots named by the r and l prefixes with five matching suffixes; each slot
     * has a data map here, a Meta map and a Wsq string below, and this class does not keep the
     * three in step, so setting one leaves the other two untouched.
     */
    private Map<String, Object> ri;
    private Map<String, Object> rm;
    private Map<String, Object> rt;
    private Map<String, Object> rr;
    private Map<String, Object> rp;

    private Map<String, Object> li;
    private Map<String, Object> lm;
    private Map<String, Object> lt;
    private Map<String, Object> lr;
    private Map<String, Object> lp;

    /**
     * Metadata maps for the same ten slots, named by adding Meta to the slot prefix.
     */
    private Map<String, Object> riMeta;
    private Map<String, Object> rmMeta;
    private Map<String, Object> rtMeta;
    private Map<String, Object> rrMeta;
    private Map<String, Object> rpMeta;

    private Map<String, Object> liMeta;
    private Map<String, Object> lmMeta;
    private Map<String, Object> ltMeta;
    private Map<String, Object> lrMeta;
    private Map<String, Object> lpMeta;

    /**
     * String form of each slot, one per prefix; any encoding of these strings is decided by
     * whoever sets them.
     */
    private String riWsq;
    private String rmWsq;
    private String rtWsq;
    private String rrWsq;
    private String rpWsq;

    private String liWsq;
    private String lmWsq;
    private String ltWsq;
    private String lrWsq;
    private String lpWsq;

    /**
     * Like every setter here, it stores the value without copying or validation, so passing null
     * clears the field.
     */
    public void setClientSideSdk(String clientSideSdk) {
        this.clientSideSdk = clientSideSdk;
    }

    public void setDefaultFinger(String defaultFinger) {
        this.defaultFinger = defaultFinger;
    }

    /**
     * fpDetails is stored as given; its keys and values are not inspected anywhere in this class.
     */
    public void setFpDetails(Map<String, Object> fpDetails) {
        this.fpDetails = fpDetails;
    }

    public void setFpDeviceMnemonic(String fpDeviceMnemonic) {
        this.fpDeviceMnemonic = fpDeviceMnemonic;
    }

    public void setFpDeviceModelOid(String fpDeviceModelOid) {
        this.fpDeviceModelOid = fpDeviceModelOid;
    }

    public void setFpDeviceOid(String fpDeviceOid) {
        this.fpDeviceOid = fpDeviceOid;
    }

    /**
     * Map setters keep the caller's map, so later changes made through that map show in this
     * object and in toString.
     */
    public void setLi(Map<String, Object> li) {
        this.li = li;
    }

    public void setLiMeta(Map<String, Object> liMeta) {
        this.liMeta = liMeta;
    }

    public void setLiWsq(String liWsq) {
        this.liWsq = liWsq;
    }

    public void setLm(Map<String, Object> lm) {
        this.lm = lm;
    }

    public void setLmMeta(Map<String, Object> lmMeta) {
        this.lmMeta = lmMeta;
    }

    public void setLmWsq(String lmWsq) {
        this.lmWsq = lmWsq;
    }

    public void setLp(Map<String, Object> lp) {
        this.lp = lp;
    }

    public void setLpMeta(Map<String, Object> lpMeta) {
        this.lpMeta = lpMeta;
    }

    public void setLpWsq(String lpWsq) {
        this.lpWsq = lpWsq;
    }

    public void setLr(Map<String, Object> lr) {
        this.lr = lr;
    }

    public void setLrMeta(Map<String, Object> lrMeta) {
        this.lrMeta = lrMeta;
    }

    public void setLrWsq(String lrWsq) {
        this.lrWsq = lrWsq;
    }

    public void setLt(Map<String, Object> lt) {
        this.lt = lt;
    }

    public void setLtMeta(Map<String, Object> ltMeta) {
        this.ltMeta = ltMeta;
    }

    public void setLtWsq(String ltWsq) {
        this.ltWsq = ltWsq;
    }

    public void setRi(Map<String, Object> ri) {
        this.ri = ri;
    }

    public void setRiMeta(Map<String, Object> riMeta) {
        this.riMeta = riMeta;
    }

    public void setRiWsq(String riWsq) {
        this.riWsq = riWsq;
    }

    public void setRm(Map<String, Object> rm) {
        this.rm = rm;
    }

    public void setRmMeta(Map<String, Object> rmMeta) {
        this.rmMeta = rmMeta;
    }

    public void setRmWsq(String rmWsq) {
        this.rmWsq = rmWsq;
    }

    public void setRp(Map<String, Object> rp) {
        this.rp = rp;
    }

    public void setRpMeta(Map<String, Object> rpMeta) {
        this.rpMeta = rpMeta;
    }

    public void setRpWsq(String rpWsq) {
        this.rpWsq = rpWsq;
    }

    public void setRr(Map<String, Object> rr) {
        this.rr = rr;
    }

    public void setRrMeta(Map<String, Object> rrMeta) {
        this.rrMeta = rrMeta;
    }

    public void setRrWsq(String rrWsq) {
        this.rrWsq = rrWsq;
    }

    public void setRt(Map<String, Object> rt) {
        this.rt = rt;
    }

    public void setRtMeta(Map<String, Object> rtMeta) {
        this.rtMeta = rtMeta;
    }

    public void setRtWsq(String rtWsq) {
        this.rtWsq = rtWsq;
    }

    public void setServerSideSdk(String serverSideSdk) {
        this.serverSideSdk = serverSideSdk;
    }

    /**
     * Getters return stored references directly, so callers that edit a returned map change this
     * object.
     */
    public String getFpDeviceModelOid() {
        return fpDeviceModelOid;
    }

    public String getFpDeviceOid() {
        return fpDeviceOid;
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

    public Map<String, Object> getFpDetails() {
        return fpDetails;
    }

    /**
     * Returns null until setRi has been called; every slot getter behaves the same way before its
     * setter runs.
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

    public Map<String, Object> getRiMeta() {
        return riMeta;
    }

    public Map<String, Object> getRmMeta() {
        return rmMeta;
    }

    public Map<String, Object> getRtMeta() {
        return rtMeta;
    }

    public Map<String, Object> getRrMeta() {
        return rrMeta;
    }

    public Map<String, Object> getRpMeta() {
        return rpMeta;
    }

    public Map<String, Object> getLiMeta() {
        return liMeta;
    }

    public Map<String, Object> getLmMeta() {
        return lmMeta;
    }

    public Map<String, Object> getLtMeta() {
        return ltMeta;
    }

    public Map<String, Object> getLrMeta() {
        return lrMeta;
    }

    public Map<String, Object> getLpMeta() {
        return lpMeta;
    }

    /**
     * Wsq getters return the same strings the setters received, with no decoding.
     */
    public String getRiWsq() {
        return riWsq;
    }

    public String getRmWsq() {
        return rmWsq;
    }

    public String getRtWsq() {
        return rtWsq;
    }

    public String getRrWsq() {
        return rrWsq;
    }

    public String getRpWsq() {
        return rpWsq;
    }

    public String getLiWsq() {
        return liWsq;
    }

    public String getLmWsq() {
        return lmWsq;
    }

    public String getLtWsq() {
        return ltWsq;
    }

    public String getLrWsq() {
        return lrWsq;
    }

    public String getLpWsq() {
        return lpWsq;
    }

    /**
     * Builds a new pretty-printing Gson on each call and serializes this object's fields by
     * reflection. Gson's default settings leave out null fields, so an object with nothing set
     * prints as an empty JSON object.
     */
    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
