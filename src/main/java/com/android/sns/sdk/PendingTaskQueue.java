/*
 * Singleton list of deferred tasks: add appends a task, and runAll runs all of them in insertion
 * order, then empties the list.
 */
package com.android.sns.sdk;

import java.util.ArrayList;

public final class PendingTaskQueue {
    private ArrayList<PendingTask> tasks;
    private PendingTaskQueue(){
        tasks = new ArrayList<>();
    }
    public static PendingTaskQueue getInstance() {
        return InstanceHolder.getInstance();
    }
    public void add(PendingTask task){
        tasks.add(task);
    }
    public void runAll() {
        // The loop re-reads size on each pass, so a task added while the loop runs is run in the
        // same pass and then cleared with the rest.
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).run();
        }
        tasks.clear();
    }

    public interface IntCallback {
        void onResult(int n);
    }

    public static class InstanceHolder {
        private static volatile PendingTaskQueue INSTANCE = new PendingTaskQueue();
        private InstanceHolder(){}
        public static PendingTaskQueue getInstance(){
            return INSTANCE;
        }
    }
}
