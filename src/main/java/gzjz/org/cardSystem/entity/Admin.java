/*
 * Serializable bean for the signed-in user's profile fields. imgUrl is the only field with a
 * setter, so it is the only value a caller can change on an existing instance.
 */
package gzjz.org.cardSystem.entity;

import java.io.Serializable;

/**
 * 登录用户：type "1" 学生，"2" 老师；idcard 查归寝记录，zwbh 查消费记录。
 */
public class Admin implements Serializable {
    private String id;
    private String name;
    private String username;
    private String type;
    private String idcard;
    private String zwbh;
    private String imgUrl;
    private String gender;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getZwbh() {
        return zwbh;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGender() {
        return gender;
    }
}
