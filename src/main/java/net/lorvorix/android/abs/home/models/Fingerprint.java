/*
 * Holds a group of values as plain mutable state: device and SDK strings, a default-finger string,
 * an enrolled-list string, and Map<String,Object> slots (querySamples, fpDetails, ri through lp,
 * and a *Meta map for each of those ten prefixes). Values go in through setters and come back
 * through getters, with no checks or conversion, so any field stays null until its setter runs.
 * toString renders the whole object as indented JSON through Gson reflection, reading the same
 * fields the getters return.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class Fingerprint {

    /**
     * These five strings are stored and returned unchanged; nothing validates format or emptiness,
     * so an empty string and null are both kept exactly as given.
     */
    private String fpDeviceModelOid ;
    private String fpDeviceOid ;
    private String fpDeviceMnemonic ;
    private String clientSideSdk ;
    private String serverSideSdk ;
    //Fingerprint
    private String defaultFinger ;
    /**
     * A single String rather than a collection, so any list structure inside it is whatever the
     * caller encoded into the text.
     */
    private String enrolledFpList ;

    /**
     * Map values are typed Object, so Gson in toString serializes each value by its runtime type;
     * a nested map, list or number keeps its own shape in the JSON output.
     */
    private Map<String,Object> querySamples ;

    private Map<String,Object> fpDetails ;

    /**
     * ri through lp are ten parallel map slots with identical handling, and each pairs with the
     * *Meta map of the same prefix; setting one never fills its partner.
     */
    private Map<String,Object> ri ;

    private Map<String,Object> rm ;

    private Map<String,Object> rt ;

    private Map<String,Object> rr ;

    private Map<String,Object> rp ;

    private Map<String,Object> li ;

    private Map<String,Object> lm ;

    private Map<String,Object> lt ;

    private Map<String,Object> lr ;

    private Map<String,Object> lp ;

    /**
     * riMeta is declared here while the other nine *Meta maps are declared after the setters; Java
     * resolves fields regardless of position, so the split has no runtime effect.
     */
    private Map<String,Object> riMeta;

    /**
     * Every setter assigns the argument reference directly, so a map passed in is shared with the
     * caller: later puts by the caller show through the getters and through toString.
     */
    public void setFpDeviceModelOid(String fpDeviceModelOid) {
        this.fpDeviceModelOid = fpDeviceModelOid;
    }

    public void setFpDeviceOid(String fpDeviceOid) {
        this.fpDeviceOid = fpDeviceOid;
    }

    public void setFpDeviceMnemonic(String fpDeviceMnemonic) {
        this.fpDeviceMnemonic = fpDeviceMnemonic;
    }

    public void setClientSideSdk(String clientSideSdk) {
        this.clientSideSdk = clientSideSdk;
    }

    public void setDefaultFinger(String defaultFinger) {
        this.defaultFinger = defaultFinger;
    }

    public void setEnrolledFpList(String enrolledFpList) {
        this.enrolledFpList = enrolledFpList;
    }

    public void setQuerySamples(Map<String, Object> querySamples) {
        this.querySamples = querySamples;
    }

    public void setFpDetails(Map<String, Object> fpDetails) {
        this.fpDetails = fpDetails;
    }

    public void setRi(Map<String, Object> ri) {
        this.ri = ri;
    }

    public void setRm(Map<String, Object> rm) {
        this.rm = rm;
    }

    public void setRt(Map<String, Object> rt) {
        this.rt = rt;
    }

    public void setRr(Map<String, Object> rr) {
        this.rr = rr;
    }

    public void setRp(Map<String, Object> rp) {
        this.rp = rp;
    }

    public void setLi(Map<String, Object> li) {
        this.li = li;
    }

    public void setLm(Map<String, Object> lm) {
        this.lm = lm;
    }

    public void setLt(Map<String, Object> lt) {
        this.lt = lt;
    }

    public void setLr(Map<String, Object> lr) {
        this.lr = lr;
    }

    public void setLp(Map<String, Object> lp) {
        this.lp = lp;
    }

    public void setRiMeta(Map<String, Object> riMeta) {
        this.riMeta = riMeta;
    }

    public void setRmMeta(Map<String, Object> rmMeta) {
        this.rmMeta = rmMeta;
    }

    public void setRtMeta(Map<String, Object> rtMeta) {
        this.rtMeta = rtMeta;
    }

    public void setRrMeta(Map<String, Object> rrMeta) {
        this.rrMeta = rrMeta;
    }

    public void setRpMeta(Map<String, Object> rpMeta) {
        this.rpMeta = rpMeta;
    }

    public void setLiMeta(Map<String, Object> liMeta) {
        this.liMeta = liMeta;
    }

    public void setLmMeta(Map<String, Object> lmMeta) {
        this.lmMeta = lmMeta;
    }

    public void setLtMeta(Map<String, Object> ltMeta) {
        this.ltMeta = ltMeta;
    }

    public void setLrMeta(Map<String, Object> lrMeta) {
        this.lrMeta = lrMeta;
    }

    public void setLpMeta(Map<String, Object> lpMeta) {
        this.lpMeta = lpMeta;
    }

    public void setServerSideSdk(String serverSideSdk) {
        this.serverSideSdk = serverSideSdk;
    }

    private Map<String,Object> rmMeta;
    private Map<String,Object> rtMeta;
    private Map<String,Object> rrMeta;
    private Map<String,Object> rpMeta;
    private Map<String,Object> liMeta;
    private Map<String,Object> lmMeta;
    private Map<String,Object> ltMeta;
    private Map<String,Object> lrMeta;
    private Map<String,Object> lpMeta;

    /**
     * Getters return the stored reference, not a copy, so modifying a returned map changes this
     * object's state.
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

    public String getEnrolledFpList() {
        return enrolledFpList;
    }

    public Map<String, Object> getQuerySamples() {
        return querySamples;
    }

    public Map<String, Object> getFpDetails() {
        return fpDetails;
    }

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

    @Override
    public String toString() {
        // A new Gson is built on every call; with default settings Gson leaves out null fields, so
        // an object where only defaultFinger was set prints as a JSON object with that one key.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
