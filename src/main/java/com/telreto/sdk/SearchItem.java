/*
 * Holds a name and a value, both fixed at construction.
 */
package com.telreto.sdk;

public class SearchItem {

    private final String name;
    private final String value;

    public SearchItem(String name, String value) {
        this.name = name;
        this.value = value;
    }




}
