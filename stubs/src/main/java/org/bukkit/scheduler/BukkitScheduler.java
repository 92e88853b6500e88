// Stand-in de l'API Bukkit : les tâches, lancées tick par tick par le serveur de console
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable task;
		final long period;
		long next;

		Task(Runnable task, long next, long period) { this.task = task; this.next = next; this.period = period; }
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.add(new Task(task, tick + Math.max(1, delay), 0)); }
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.add(new Task(task, tick + Math.max(1, delay), Math.max(1, period))); }

	// un tick du serveur : lance les tâches arrivées à échéance
	public void tick() {
		tick++;
		for(Task t : new ArrayList<>(tasks)) {
			if(t.next > tick) continue;
			if(t.period > 0) t.next += t.period; else tasks.remove(t);
			t.task.run();
		}
	}
}
