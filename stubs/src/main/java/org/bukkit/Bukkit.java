// Stand-in de l'API Bukkit : accès statique au serveur de console en cours
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.ConsoleServer;

public final class Bukkit {
	public static ConsoleServer server;

	public static PluginManager getPluginManager() { return server.pluginManager; }
	public static BukkitScheduler getScheduler() { return server.scheduler; }
}
