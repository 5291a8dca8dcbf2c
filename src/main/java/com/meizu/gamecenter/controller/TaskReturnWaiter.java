/*
 * Blocks a thread while an install flow runs on the handler's thread, then reports whether the
 * user came back to this activity. waitForResult posts the install view, the receiver registration
 * and a delayed failure dialog, then waits on this object's monitor. The static helpers let the
 * receiver and runnables set matched, post result or cancel work, clean up and wake the waiter.
 * After a wake with matched set, it polls the running tasks until this activity is back on top or
 * a limit is reached.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

public final class TaskReturnWaiter {
    Activity activity;
    String apkPath;
    /**
     * Set only through setMatched; waitForResult turns it into its return value.
     */
    boolean matched;
    AlertDialog dialog;
    private Handler handler;
    BroadcastReceiver receiver = new PackageChangeReceiver(this);

    public TaskReturnWaiter(Activity activity, String apkPath, Handler handler) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.matched = false;
        this.handler = handler;
    }

    /**
     * Must not run on the handler's thread, because wait would block it and the posted runnables
     * that wake this thread would never run. Returns true only if matched was set and the activity
     * then returns to the top of its task.
     */
    public final boolean waitForResult() {
        post(new InstallViewRunnable(this));
        post(new RegisterReceiverRunnable(this));
        ShowInstallFailedRunnable showInstallFailedRunnable = new ShowInstallFailedRunnable(this);
        // Posted after the two runnables above with a 1000 ms delay, so the handler runs it after
        // both of them.
        handler.postDelayed(showInstallFailedRunnable, 1000L);
        // The wait has no guard condition and ends on the first notifyAll, so that notify must
        // arrive after this thread reaches wait. An interrupt also ends the wait; it is printed,
        // and the result is whatever matched holds.
        synchronized (this) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (matched) {
            // matched is replaced by the polling outcome, so a match counts only if the activity
            // reaches the top of its task again.
            matched = waitForTargetActivity();
        }
        return matched;
    }

    // Polls the running tasks for up to a minute until this activity is on top of its task again.
    private boolean waitForTargetActivity() {
        try {
            ComponentName componentName = activity.getComponentName();
            int taskId = activity.getTaskId();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Elapsed realtime is monotonic, so wall-clock changes do not affect the 60000 ms
            // budget.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            while (SystemClock.elapsedRealtime() - elapsedRealtime < 60000) {
                // Only the five most recent tasks are checked. If this task has fallen further
                // back, it counts as not found and polling stops.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(5);
                int size = runningTasks.size();
                if (size <= 0) {
                    Log.w("AI", "find no task");
                    break;
                }
                boolean found = false;
                for (int index = 0; index < size; index++) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(index);
                    if (runningTaskInfo.id == taskId) {
                        found = true;
                        // The matching task's topActivity is compared by class name. On a mismatch
                        // the thread sleeps 500 ms and checks again, which allows roughly 120
                        // polls within the minute.
                        if (runningTaskInfo.topActivity.getClassName().equals(componentName.getClassName())) {
                            Log.d("AI", "catch the cn.");
                            return true;
                        }
                        Thread.sleep(500L);
                        break;
                    }
                }
                if (!found) {
                    Log.w("AI", "target task not found");
                    break;
                }
            }
            Log.w("AI", "target cn not back...");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every runnable goes to the same handler, so they run one at a time in posting order.
     */
    final void post(Runnable runnable) {
        handler.post(runnable);
    }

    static void setMatched(TaskReturnWaiter waiter) {
        waiter.matched = true;
    }

    static void postResult(TaskReturnWaiter waiter) {
        waiter.post(new ResultRunnable(waiter));
    }

    static void postCancel(TaskReturnWaiter waiter) {
        waiter.post(new CancelRunnable(waiter));
    }

    /**
     * Closes the failure dialog and stops listening for installs; run on the handler's thread.
     */
    static void cleanUp(TaskReturnWaiter waiter) {
        // Both steps run inline, dialog first and then the receiver, rather than being posted.
        new DismissDialogRunnable(waiter).run();
        new UnregisterReceiverRunnable(waiter).run();
    }

    /**
     * Wakes the waiter without setting matched, so waitForResult returns false.
     */
    static void notifyCancelled(TaskReturnWaiter waiter) {
        notifyWaiter(waiter);
    }

    /**
     * Locks the waiter's own monitor, the one waitForResult waits on; notifyAll requires holding
     * that lock.
     */
    static void notifyWaiter(TaskReturnWaiter waiter) {
        synchronized (waiter) {
            waiter.notifyAll();
        }
    }
}
