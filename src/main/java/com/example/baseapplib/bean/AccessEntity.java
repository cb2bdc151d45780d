/*
 * Immutable name and url pair; BaseAccessActivity builds one from a picked image's file name and
 * path.
 */
package com.example.baseapplib.bean;

/**
 * 附件：文件名和地址(本地文件路径，或上传后服务器返回的路径)
 */
public class AccessEntity {
    private String name;
    private String url;

    public AccessEntity(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
