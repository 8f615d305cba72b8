package com.melletec.activities;

/**
 * Runs a task posted to the activity's handler while the activity is still alive.
 */
public class MelleTecActivity$3 implements Runnable {
    public final MelleTecActivity activity;
    public final Runnable task;

    public MelleTecActivity$3(MelleTecActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) task.run();
    }
}
