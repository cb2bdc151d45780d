/*
 * Wraps a list of News under content; it stays null unless filled reflectively.
 */
package com.example.test;

import java.util.List;

/**
 * 示例数据：文章列表
 */
public class New {
    private List<News> content;

    public List<News> getContent() {
        return content;
    }
}
