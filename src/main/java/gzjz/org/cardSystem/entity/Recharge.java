/*
 * Serializable holder for one string, sn, which this class only reads through its getter.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

/**
 * 充值预下单：sn 为服务器生成的订单号
 */
public class Recharge implements Serializable {
    private String sn;

    public String getSn() {
        return sn;
    }
}
