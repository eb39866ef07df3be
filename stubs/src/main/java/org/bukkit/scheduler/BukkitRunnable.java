// Stand-in for org.bukkit.scheduler.BukkitRunnable of the Bukkit 1.12 API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /**
     * Before the task is scheduled this throws NullPointerException, while Bukkit's throws
     * IllegalStateException.
     */
    public void cancel() {
        task.cancel();
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
