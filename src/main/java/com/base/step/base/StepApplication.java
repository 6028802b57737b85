/*
 * Keeps a static reference to the running application so step code can reach it without a Context
 * being passed in.
 */
package com.base.step.base;

import android.app.Application;

/**
 * Application base of the step module: the host application extends it (StepBaseApplication),
 * so the step counting service runs in an application that knows the module.
 */
public class StepApplication extends Application {

    private static StepApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static StepApplication getInstance() {
        return instance;
    }
}
