// Stand-in de l'API Bukkit : un joueur hors ligne, son UUID tiré de son nom
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;

	public Player(String name) { this.name = name; }

	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
