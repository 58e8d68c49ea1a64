/*
 * Holds two lists of JobTask listeners, picked by Channel, and completes waiting tasks with a data
 * object. register adds a listener to one list. post and dispatch finish the idle tasks in the
 * primary list, and flushSecondary does the same for the secondary list. Each clears its list, so
 * a registration fires once, except when dispatch is called with trigger false.
 */
package com.elvalin.youandme.lib.util.location;

import com.elvalin.youandme.lib.util.JobTask;
import com.elvalin.youandme.lib.util.JobTask.JobState;

import java.util.ArrayList;

public class EventBus {
    private static EventBus instance;
    private ArrayList<JobTask> primaryListeners;
    private ArrayList<JobTask> secondaryListeners;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public EventBus() {
        primaryListeners = new ArrayList<>();
        secondaryListeners = new ArrayList<>();
    }

    public void register(Channel channel, JobTask listener) {
        // A null channel matches neither branch, so the listener is silently dropped.
        if (channel == Channel.GD) {
            primaryListeners.add(listener);
        } else if (channel == Channel.OG) {
            secondaryListeners.add(listener);
        }
    }

    public void post(Object data) {
        dispatch(data, true);
    }

    public void dispatch(Object data, boolean trigger) {
        if (primaryListeners.size() == 0) {
            return;
        }
        ArrayList<JobTask> ready = new ArrayList<>();
        // Only idle tasks are finished. Non-idle ones are skipped, and with trigger true the clear
        // below still drops them.
        for (JobTask task : primaryListeners) {
            if (task.state == JobState.idle) {
                ready.add(task);
            }
        }
        if (trigger) {
            primaryListeners.clear();
        }
        for (JobTask task : ready) {
            task.markFinished(data);
            // With trigger false the tasks stay registered and go back to idle after markFinished,
            // so the next dispatch finishes them again.
            if (!trigger) {
                task.state = JobState.idle;
            }
        }
    }

    public void flushSecondary(Object data) {
        if (secondaryListeners.size() == 0) {
            return;
        }
        ArrayList<JobTask> ready = new ArrayList<>();
        for (JobTask task : secondaryListeners) {
            if (task.state == JobState.idle) {
                ready.add(task);
            }
        }
        // Unlike dispatch, the secondary list is emptied on every call that finds listeners.
        secondaryListeners.clear();
        for (JobTask task : ready) {
            task.markFinished(data);
        }
    }

    public void unregister(JobTask listener) {
        if (primaryListeners.size() <= 0) {
            return;
        }
        // Only the primary list is searched. Secondary listeners leave only through
        // flushSecondary.
        primaryListeners.remove(listener);
    }

    public enum Channel {
        GD,
        OG;
    }
}
