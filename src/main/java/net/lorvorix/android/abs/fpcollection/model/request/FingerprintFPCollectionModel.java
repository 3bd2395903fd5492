/*
 * Holds one fingerprint capture payload: device identifiers and SDK names as strings, plus maps
 * for query samples, details, and ten short-named slots, each paired with a matching Meta map. It
 * has no serializer of its own. FingerprintCollectionRequestBody nests it, and that class's Gson
 * turns each field into a JSON key of the same name, so renaming a field renames the key that is
 * sent. Fields left unset stay null, and that Gson drops them from the output.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import java.util.Map;

public class FingerprintFPCollectionModel {
  /**
   * These are plain string identifiers for the capture device and the SDK names. Each has a setter
   * and a getter with no validation, so null or empty values pass straight into the JSON.
   */
  private String fpDeviceModelOid;
  private String fpDeviceOid;
  private String fpDeviceMnemonic;
  private String clientSideSdk;
  private String serverSideSdk;
  /**
   * Map values are typed Object, so Gson writes each value by its runtime type. For example, a
   * String becomes a JSON string, a nested Map becomes a JSON object and an Integer becomes a
   * number.
   */
  private Map<String, Object> querySamples;
  private Map<String, Object> fpDetails;
  /**
   * These are the ten slot maps, named as they stand. Each has a Meta counterpart with the same
   * prefix, but the two are set independently and nothing here keeps them in step.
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
   * These are the companion maps of the ten slots. A slot can be sent without its Meta map, or the
   * reverse, because no code here pairs them.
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
   * Setters store the caller's map reference rather than a copy. Any change to that map made
   * before serialization therefore shows up in the JSON.
   */
  public void setClientSideSdk(String clientSideSdk) {
    this.clientSideSdk = clientSideSdk;
  }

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

  public void setLi(Map<String, Object> li) {
    this.li = li;
  }

  public void setLiMeta(Map<String, Object> liMeta) {
    this.liMeta = liMeta;
  }

  public void setLm(Map<String, Object> lm) {
    this.lm = lm;
  }

  public void setLmMeta(Map<String, Object> lmMeta) {
    this.lmMeta = lmMeta;
  }

  public void setLp(Map<String, Object> lp) {
    this.lp = lp;
  }

  public void setLpMeta(Map<String, Object> lpMeta) {
    this.lpMeta = lpMeta;
  }

  public void setLr(Map<String, Object> lr) {
    this.lr = lr;
  }

  public void setLrMeta(Map<String, Object> lrMeta) {
    this.lrMeta = lrMeta;
  }

  public void setLt(Map<String, Object> lt) {
    this.lt = lt;
  }

  public void setLtMeta(Map<String, Object> ltMeta) {
    this.ltMeta = ltMeta;
  }

  public void setQuerySamples(Map<String, Object> querySamples) {
    this.querySamples = querySamples;
  }

  public void setRi(Map<String, Object> ri) {
    this.ri = ri;
  }

  public void setRiMeta(Map<String, Object> riMeta) {
    this.riMeta = riMeta;
  }

  public void setRm(Map<String, Object> rm) {
    this.rm = rm;
  }

  public void setRmMeta(Map<String, Object> rmMeta) {
    this.rmMeta = rmMeta;
  }

  public void setRp(Map<String, Object> rp) {
    this.rp = rp;
  }

  public void setRpMeta(Map<String, Object> rpMeta) {
    this.rpMeta = rpMeta;
  }

  public void setRr(Map<String, Object> rr) {
    this.rr = rr;
  }

  public void setRrMeta(Map<String, Object> rrMeta) {
    this.rrMeta = rrMeta;
  }

  public void setRt(Map<String, Object> rt) {
    this.rt = rt;
  }

  public void setRtMeta(Map<String, Object> rtMeta) {
    this.rtMeta = rtMeta;
  }

  public void setServerSideSdk(String serverSideSdk) {
    this.serverSideSdk = serverSideSdk;
  }

  /**
   * Getters return the stored references directly, so mutating a returned map changes this model
   * and whatever is later serialized from it.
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
}
