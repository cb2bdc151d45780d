/*
 * Read-only article holder for title, description, time, column name and body. Without setters, a
 * reflective parser must match these exact field names, discription included.
 */
package com.example.test;

/**
 * 示例数据：文章
 */
public class News {
    private String title;
    private String discription;
    private String addtime;
    private String columname;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getColumname() {
        return columname;
    }

    public String getContent() {
        return content;
    }
}
