/*
 * Gson target for a list payload: total and content are filled from matching keys, and content
 * stays null if absent.
 */
package com.example.baseapplib.proxy;

import java.util.List;

/**
 * 列表数据：{"total":总数,"content":[...]}
 */
public class JSonArrayBen<T> {
    private int total;
    private List<T> content;

    public int getTotal() {
        return total;
    }

    public List<T> getContent() {
        return content;
    }
}
