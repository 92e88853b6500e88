// Stand-in de l'API Bukkit : une commande déclarée dans plugin.yml
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) { this.name = name; }

	public String getName() { return name; }
}
