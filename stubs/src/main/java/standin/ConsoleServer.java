// Stand-in d'un serveur Bukkit : charge les plugin.yml, fait les ticks et passe commandes et blocs cassés, depuis la console
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final Map<Block, Material> world = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = System.out::println;
	private final File folder;

	// active pq_lfpf_bdd_money puis chaque plug-in dont le plugin.yml est sur le classpath
	public ConsoleServer(File folder) throws Exception {
		this.folder = folder;
		Bukkit.server = this;
		enable("pq_lfpf_bdd_money", new BddMoney());
		// Plug-ins come from plugin.yml files on the classpath rather than from jars in a plugins
		// folder, and pq_lfpf_bdd_money is enabled first from a built-in class.
		for(URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
			Map<String, Object> yml;
			try(InputStream in = url.openStream()) { yml = new Yaml().load(in); }
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
			if(yml.get("commands") instanceof Map<?, ?> declared) for(Object name : declared.keySet()) commands.put(name.toString(), plugin);
			enable((String) yml.get("name"), plugin);
		}
	}

	private void enable(String name, JavaPlugin plugin) {
		pluginManager.plugins.put(name, plugin);
		plugin.enable(new File(folder, "plugins/" + name));
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, n -> {
			Player player = new Player(n);
			System.out.println("UUID of player " + n + " is " + player.getUniqueId());
			return player;
		});
	}

	// une ligne de la console : tick N, setblock X Y Z TYPE, break NAME X Y Z, as NAME COMMANDE..., ou une commande
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch(w[0]) {
				// Time moves only through this command, unlike a running server, which ticks on
				// its own.
				case "tick" -> { for(int i = Integer.parseInt(w[1]); i > 0; i--) scheduler.tick(); }
				case "setblock" -> block(w, 1).setType(Material.valueOf(w[4]));
				case "break" -> {
					BlockBreakEvent event = new BlockBreakEvent(block(w, 2), player(w[1]));
					// A listener exception jumps to the catch below and skips the break, unlike
					// Bukkit, which logs it for that listener and carries on.
					pluginManager.callEvent(event);
					if(!event.isCancelled()) event.getBlock().breakNaturally();
				}
				case "as" -> command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
				default -> command(console, w);
			}
		} catch(Exception e) {
			System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
		}
	}

	private Block block(String[] w, int i) { return new Block(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }

	private void command(CommandSender sender, String[] w) {
		JavaPlugin plugin = commands.get(w[0]);
		if(plugin == null) sender.sendMessage("Unknown command");
		else plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null; ) if(!line.isBlank()) server.run(line);
	}
}
