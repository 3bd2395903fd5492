/*
 * Holds the same device, SDK, default-finger, fpDetails and ten prefixed map slots (ri through lp,
 * each with a *Meta map) as plain settable state, plus ten String fields named by adding a Wsq
 * suffix to those same prefixes. It has no querySamples map and no enrolled-list string. Every
 * value enters through a setter and leaves through a getter with no checks, conversion or copying,
 * and toString serializes each non-null field to indented JSON through Gson.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.GsonBuilder;

import java.util.Map;

public class FingerprintWithWSQ {
    /**
     * Stored and returned as given; nothing rejects empty strings or null.
     */
    private String fpDeviceModelOid ;
    private String fpDeviceOid ;
    private String fpDeviceMnemonic ;
    private String clientSideSdk ;
    private String serverSideSdk ;
    //Fingerprint
    private String defaultFinger ;

    /**
     * Values are typed Object, so whatever the caller puts in is serialized by its runtime type
     * when toString runs.
     */
    private Map<String,Object> fpDetails ;

    /**
     * Each of the ten prefixes appears three times in this class: a data map, a *Meta map and a
     * *Wsq string; the three are set independently, so filling one leaves the others null.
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
     * Only riMeta is declared up here; the remaining nine *Meta maps follow the setters, which
     * Java accepts because field declarations can appear anywhere in the class body.
     */
    private Map<String,Object> riMeta;

    /**
     * Setters keep the caller's reference, so a map changed by the caller after the call also
     * changes what this object returns and prints.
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

    /**
     * The *Wsq setters take Strings as already encoded by the caller; toString copies each one
     * whole into the JSON, so the size of that output grows with these values.
     */
    public void setRiWsq(String riWsq) {
        this.riWsq = riWsq;
    }

    public void setRmWsq(String rmWsq) {
        this.rmWsq = rmWsq;
    }

    public void setRtWsq(String rtWsq) {
        this.rtWsq = rtWsq;
    }

    public void setRrWsq(String rrWsq) {
        this.rrWsq = rrWsq;
    }

    public void setRpWsq(String rpWsq) {
        this.rpWsq = rpWsq;
    }

    public void setLiWsq(String liWsq) {
        this.liWsq = liWsq;
    }

    public void setLmWsq(String lmWsq) {
        this.lmWsq = lmWsq;
    }

    public void setLtWsq(String ltWsq) {
        this.ltWsq = ltWsq;
    }

    public void setLrWsq(String lrWsq) {
        this.lrWsq = lrWsq;
    }

    public void setLpWsq(String lpWsq) {
        this.lpWsq = lpWsq;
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

    //wsq
    private String riWsq ;
    private String rmWsq ;
    private String rtWsq ;
    private String rrWsq ;
    private String rpWsq ;
    private String liWsq ;
    private String lmWsq ;
    private String ltWsq ;
    private String lrWsq ;
    private String lpWsq ;

    /**
     * Getters hand back the stored reference, so edits to a returned map alter this object.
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
     * Returns the String exactly as stored, or null if setRiWsq was never called; the other nine
     * *Wsq getters behave the same way.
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

    @Override
    public String toString() {
        // Gson is rebuilt on each call and by default skips null fields, so unset *Wsq strings and
        // maps are missing from the output instead of appearing as null.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
