/*
 * One dormitory check-in record: status, time, name and room, plus a nested Citizens object with
 * one field. Every value is a string, so dx is compared as text and date must be parsed before any
 * time arithmetic.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

/**
 * 归寝记录（人脸识别）：dx 为 "normal" 表示正常，date 为 "yyyy-MM-dd HH:mm:ss"，address 为宿舍号，
 * citizens.describe 为班级。
 */
public class RecognisedFaces implements Serializable {
    private String dx;
    private String date;
    private String name;
    private String address;
    private Citizens citizens;

    public String getDx() {
        return dx;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Citizens getCitizens() {
        return citizens;
    }

    public static class Citizens implements Serializable {
        private String describe;

        public String getDescribe() {
            return describe;
        }
    }
}
