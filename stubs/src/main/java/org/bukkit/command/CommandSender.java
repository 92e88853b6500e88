// Stand-in de l'API Bukkit : qui lance une commande (la console ou un joueur)
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
