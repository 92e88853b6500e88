// Stand-in de l'API Bukkit : un plug-in, son dossier de données et son config.yml
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private File dataFolder;
	private YamlConfiguration config;
	private boolean enabled;

	// appelé par le serveur au chargement
	public void enable(File dataFolder) {
		this.dataFolder = dataFolder;
		enabled = true;
		onEnable();
	}

	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public boolean isEnabled() { return enabled; }

	public YamlConfiguration getConfig() {
		if(config == null) reloadConfig();
		return config;
	}
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
	public void saveConfig() { getConfig().save(new File(dataFolder, "config.yml")); }
}
