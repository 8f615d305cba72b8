package com.melletec.activities;

/**
 * Runs a task posted to the activity's handler while the activity is still alive.
 */
public class ActivityTask implements Runnable {
    public final MelleTecActivity activity;
    public final Runnable task;

    public ActivityTask(MelleTecActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) task.run();
    }
}
