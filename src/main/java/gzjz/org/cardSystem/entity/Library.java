/*
 * One library room's name, floor, capacity and current bookings. All four are strings, so callers
 * must parse them before doing arithmetic.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

/**
 * 图书馆：名称、所在楼层、容纳人数、预约人数
 */
public class Library implements Serializable {
    private String name;
    private String floor;
    private String number;
    private String currnum;

    public String getName() {
        return name;
    }

    public String getFloor() {
        return floor;
    }

    public String getNumber() {
        return number;
    }

    public String getCurrnum() {
        return currnum;
    }
}
