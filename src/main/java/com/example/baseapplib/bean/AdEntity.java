/*
 * Five strings for one ad, set only by the constructor. image is the only field read back, and
 * AdView uses it to load the page picture.
 */
package com.example.baseapplib.bean;

/**
 * 广告条目：标题、链接、图片地址、内容、编号
 */
public class AdEntity {
    private String title;
    private String url;
    private String image;
    private String content;
    private String id;

    public AdEntity(String title, String url, String image, String content, String id) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.content = content;
        this.id = id;
    }

    public String getImage() {
        return image;
    }
}
