/*
 * An immutable name and value pair; HttpApi URL-encodes it into one form field, while toString
 * shows it unencoded as name=value.
 */
package com.selverio.bluetoothpic.http;

/**
 * One request parameter.
 */
public class DallavanNameValuePair {
    private final String name;
    private final String value;

    public DallavanNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
