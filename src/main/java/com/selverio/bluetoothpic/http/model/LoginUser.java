/*
 * A plain holder of a user's id and name with getters and setters; nothing here reads or checks
 * them.
 */
package com.selverio.bluetoothpic.http.model;

/**
 * The signed-in user a request is made for (the device service keys requests by the phone's id).
 */
public class LoginUser {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
