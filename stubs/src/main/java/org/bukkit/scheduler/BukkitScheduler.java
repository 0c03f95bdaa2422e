// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the main thread by ticks: tick() is one tick of the server.
 */
public class BukkitScheduler {

    private Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    // A period below 1 runs the task once.
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks() {
        tasks.clear();
    }

    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (task.nextRun > currentTick || tasks.get(entry.getKey()) != task)
                continue;
            if (task.period < 1)
                tasks.remove(entry.getKey());
            task.nextRun += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static class Task {

        private Runnable runnable;
        private long nextRun, period;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
