/*
 * Serializable bean of sixteen String fields, each read and written through a plain getter and
 * setter with no validation or conversion. Being Serializable lets an instance travel inside an
 * Intent extra or a Bundle. The implicit no-argument constructor and the public setters let a
 * mapper fill it one field at a time. ConsumeAdapter reads xfsj, xffs and xfje from it for
 * display.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

public class Lssj implements Serializable{
    private String id;
    private String rfkh;
    private String xfjh;
    /**
     * Like every field it is kept as text, so nothing here parses it or checks its format.
     * ConsumeAdapter appends it verbatim to a label, where a null value shows as null.
     */
    private String xfje;
    private String rfye;
    /**
     * Shown unchanged in the time view of each ConsumeAdapter row.
     */
    private String xfsj;
    private String xffs;
    private String xfzl;
    private String sky;
    private String bs;
    private String zt;

    /**
     * cdmc through cjsj use the same plain get and set pattern as the fields above; the accessors
     * for cb and btje appear in a different order from the fields, which has no effect.
     */
    private String cdmc;
    private String grje;
    private String cb;
    private String btje;
    private String cjsj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRfkh() {
        return rfkh;
    }

    public void setRfkh(String rfkh) {
        this.rfkh = rfkh;
    }

    public String getXfjh() {
        return xfjh;
    }

    public void setXfjh(String xfjh) {
        this.xfjh = xfjh;
    }

    public String getXfje() {
        return xfje;
    }

    public void setXfje(String xfje) {
        this.xfje = xfje;
    }

    public String getRfye() {
        return rfye;
    }

    public void setRfye(String rfye) {
        this.rfye = rfye;
    }

    public String getXfsj() {
        return xfsj;
    }

    public void setXfsj(String xfsj) {
        this.xfsj = xfsj;
    }

    public String getXffs() {
        return xffs;
    }

    public void setXffs(String xffs) {
        this.xffs = xffs;
    }

    public String getXfzl() {
        return xfzl;
    }

    public void setXfzl(String xfzl) {
        this.xfzl = xfzl;
    }

    public String getSky() {
        return sky;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getCdmc() {
        return cdmc;
    }

    public void setCdmc(String cdmc) {
        this.cdmc = cdmc;
    }

    public String getGrje() {
        return grje;
    }

    public void setGrje(String grje) {
        this.grje = grje;
    }

    public String getBtje() {
        return btje;
    }

    public void setBtje(String btje) {
        this.btje = btje;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }
}
