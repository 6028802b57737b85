/*
 * Holds two flags in one shared instance created when the class loads. getInstance always returns
 * that same object.
 */
package com.ralvomex.xlibs.core;

/**
 * Settings of the mall library: whether it runs inside the service platform (then goods detail
 * asks for no evaluations and sharing is off) and whether empty views show the frame animation.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    /**
     * Both flags start false by the language default, and this class gives no other way to change
     * them.
     */
    private boolean servicePlat;
    private boolean loadWithAnim;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isServicePlat() {
        return servicePlat;
    }


    public boolean isLoadWithAnim() {
        return loadWithAnim;
    }

}
