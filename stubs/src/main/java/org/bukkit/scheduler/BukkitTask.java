// Stand-in for the Paper API, written for SimpleAddons: a task scheduled on the server's tick.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitTask {
    final JavaPlugin owner;
    final Runnable work;
    /**
     * Ticks between runs; zero or less runs once.
     */
    final long period;
    long nextTick;
    private boolean cancelled;

    BukkitTask(JavaPlugin owner, Runnable work, long nextTick, long period) {
        this.owner = owner;
        this.work = work;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
