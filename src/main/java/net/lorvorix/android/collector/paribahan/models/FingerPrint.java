/*
 * Carries eleven string fields, ten with two-letter names plus defaultFP, each with a plain setter
 * and getter and no validation. With Jackson's default handling, the JSON keys follow the getter
 * and setter names, such as ri and defaultFP. ParibahanAccountDetails nests one of these under its
 * fingerprint key.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class FingerPrint {
    private String ri;
    private String rm;
    private String rt;
    private String rr;
    private String rp;
    private String li;
    private String lm;
    private String lt;
    private String lr;
    private String lp;
    /**
     * defaultFP is set and read on its own; nothing here ties its value to the other ten fields.
     */
    private String defaultFP;

    public void setDefaultFP(String defaultFP) {
        this.defaultFP = defaultFP;
    }

    public void setLi(String li) {
        this.li = li;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public void setLr(String lr) {
        this.lr = lr;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public void setRm(String rm) {
        this.rm = rm;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRi() {
        return ri;
    }

    public String getRm() {
        return rm;
    }

    public String getRt() {
        return rt;
    }

    public String getRr() {
        return rr;
    }

    public String getRp() {
        return rp;
    }

    public String getLi() {
        return li;
    }

    public String getLm() {
        return lm;
    }

    public String getLt() {
        return lt;
    }

    public String getLr() {
        return lr;
    }

    public String getLp() {
        return lp;
    }

    public String getDefaultFP() {
        return defaultFP;
    }
}
