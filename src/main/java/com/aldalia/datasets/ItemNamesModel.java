package com.aldalia.datasets;

/**
 * Product code and name pair for the item spinner. Both are text and null until set.
 */
public class ItemNamesModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
