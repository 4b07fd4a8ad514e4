package com.aldalia.datasets;

/**
 * Party code and name pair for the party spinner. Both are text and null until set.
 */
public class PartyNamesModel {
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
