/*
 * Generic envelope; Gson can only bind serdata to T when given the full parameterized type, and
 * serdata stays null if the key is missing.
 */
package com.example.baseapplib.proxy;

/**
 * 接口返回的外层数据：{"code":0,"msg":"","serdata":...}
 */
public class JsonBean<T> {
    private int code;
    private String msg;
    private T serdata;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getSerdata() {
        return serdata;
    }
}
