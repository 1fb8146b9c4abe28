/*
 * Shares one concurrent map of cancelled load task ids between AdPool and the loader thread.
 */
package com.x.ad.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TaskRegistry {

    private static final Map<Long, Boolean> KILLED_TASKS = new ConcurrentHashMap<Long, Boolean>();

    static Map<Long, Boolean> getKilledTasks() {
        return KILLED_TASKS;
    }
}
