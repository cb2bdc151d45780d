/*
 * Holds one name value with no setter or constructor, so it stays null unless filled reflectively.
 */
package com.example.test;

/**
 * 示例数据：登录用户
 */
public class Admin {
    private String name;

    public String getName() {
        return name;
    }
}
