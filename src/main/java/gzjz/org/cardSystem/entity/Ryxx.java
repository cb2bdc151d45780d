/*
 * Serializable holder for thirty-eight private String fields that declares no constructor, getter
 * or setter. Its values can therefore only be reached through reflection, for example by Java
 * serialization or a reflective mapper. rfkh and rfye reuse field names also found in Lssj.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

public class Ryxx implements Serializable {
    private String uid;
    private String ryid;
    private String rybh;
    private String ryxm;
    private String zwbh;
    private String bmdm;
    private String bmmc;
    private String zhiwu;
    private String xb;
    private String mz;
    private String csrq;
    private String sfz;
    private String dh;
    private String zp;
    private String jg;
    private String ndayxc;
    private String xc1;
    private String xc2;
    private String xc3;
    private String xc4;
    private String jhxz;
    private String yxq;
    private String yxq1;
    private String sky1;
    private String jf;
    private String kl;
    private String yj;
    private String kxfjh;
    private String grye;
    private String btye;
    private String rfkh;
    private String xfxe;
    private String rfye;
    private String klb;
    private String khrq;
    private String rfzt;
    private String rfcs;
    private String bz;
}
