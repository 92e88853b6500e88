/*
 * Drives the pq_drop_the_wood plug-in end to end through ConsoleServer console lines, and captures
 * System.out so each run call returns just what its lines printed. start must come before run: it
 * redirects output, builds a fresh server over the temp folder and sets alice's moneyvalue entry
 * to 20 in the money plug-in's config. A second start in one test reuses the same folder, so
 * whatever the plug-in saved to disk carries over. stop puts the real console back after each
 * test.
 */
package fr.fenvelix.pq_drop_the_wood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

class MainTest {
	static final PrintStream CONSOLE = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@TempDir File dir;
	ConsoleServer server;

	// demarre le serveur, le plug-in charge depuis son plugin.yml, et donne 20 money a alice
	void start() throws Exception {
		// Auto-flush and UTF-8 let the § and € characters decode intact at the end of run.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new ConsoleServer(dir);
		// The balance is only set in memory and never saved. The UUID line that player prints here
		// is thrown away by the reset in the next run.
		Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().set("moneyvalue." + server.player("alice").getUniqueId(), 20);
	}

	@AfterEach
	void stop() { System.setOut(CONSOLE); }

	// lance les lignes de console et rend ce qui est affiche
	String run(String... lines) {
		// Without this reset, output from start or from earlier runs would leak into the result.
		out.reset();
		for(String line : lines) server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	// chaque morceau doit apparaitre, dans l'ordre
	static void assertInOrder(String text, String... parts) {
		int at = 0;
		for(String part : parts) {
			// Each search starts where the last match began, so the parts must appear in this
			// order.
			at = text.indexOf(part, at);
			assertTrue(at >= 0, part + " missing in:\n" + text);
		}
	}

	@Test
	void enablingWritesDefaultsAfter40TicksAndKeepsSetValues() throws Exception {
		File config = new File(dir, "plugins/pq_drop_the_wood/config.yml");
		config.getParentFile().mkdirs();
		// A preset count message that must survive the defaults, and that shows up later as
		// "Drops: 1".
		Files.writeString(config.toPath(), "lang:\n  drop:\n    count: 'Drops: <quantite>'\n");
		start();
		// After 39 ticks nothing is written yet; the 40th tick writes the defaults and logs "yml
		// edited".
		run("tick 39");
		assertNull(YamlConfiguration.loadConfiguration(config).get("drop"));
		assertInOrder(run("tick 1"), "[pq_drop_the_wood] yml edited");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(config);
		assertEquals("list---LEGACY_LOG---LEGACY_LOG_2---", yml.getString("drop.list"));
		assertEquals("§2drop automatique", yml.getString("lang.drop.on"));
		assertEquals("§4Vous n'avez pas acces à cette commande", yml.getString("lang.drop.noaccess"));
		assertEquals(9, ((java.util.Map<?, ?>) yml.get("lang.drop")).size());
		assertInOrder(run("as alice drop 1 yes"), "[alice] Drops: 1");
	}

	@Test
	void commandListsTheCommands() throws Exception {
		start();
		assertEquals("Commandes global: drop*\n", run("pq_drop_the_wood"));
	}

	@Test
	void dropAsksThenTakesTwoMoneyADrop() throws Exception {
		start();
		run("tick 40");
		// At 2 per drop: 20 - 6 for 3 drops leaves 14, then - 4 for 2 drops leaves 10, as checked
		// below. Unconfirmed amounts are only quoted, bob is quoted although he has no balance,
		// and the console is refused.
		assertInOrder(run("as alice drop", "as alice drop 3", "as alice drop 3 yes", "as alice drop 2 yes", "as alice drop 6", "as alice drop 0", "as bob drop 1", "drop 2"),
				"[alice] §3acheter des drops = /drop quantité",
				"[alice] §3Pour pour accepter de payer 6€, faites /drop 3 yes",
				"[alice] §3Vous avez 3 drops", "[alice] §3Vous avez 5 drops",
				"[alice] §4le montant est de 12€", "[alice] §4le montant est de 0€", "[bob] §4le montant est de 2€",
				"\n§4Vous n'avez pas acces à cette commande");
		assertEquals(10, Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().getLong("moneyvalue." + server.player("alice").getUniqueId()));
		Bukkit.getPluginManager().getPlugin("pq_lfpf_bdd_money").getConfig().set("money.symbol", "$");
		// The symbol changed in memory shows in the next messages. With 10 left, "drop 6 yes"
		// still answers with the 12$ amount.
		assertInOrder(run("as alice drop 1", "as alice drop 6", "as alice drop 6 yes"), "payer 2$", "de 12$", "de 12$");
		// After the restart the count goes from 5 to 6, so the drops were kept on disk.
		start();
		assertInOrder(run("as alice drop 1 yes"), "[alice] §3Vous avez 6 drops");
	}

	@Test
	void fellingCutsConnectedLogsOneDropEach() throws Exception {
		start();
		// There is dirt under the trunk, and a LEGACY_LOG_2 sits diagonal to it at 1 65 1.
		run("tick 40", "as alice drop 3 yes", "setblock 0 63 0 DIRT", "setblock 1 65 1 LEGACY_LOG_2");
		for(int y = 64; y < 68; y++) server.run("setblock 0 " + y + " 0 LEGACY_LOG");
		// The break is intercepted: only the message prints, and the log stays in place.
		assertEquals("[alice] §3Tas de bois en vue\n", run("break alice 0 64 0"));
		assertEquals(Material.LEGACY_LOG, new Block(0, 64, 0).getType());
		String felled = run("tick 200");
		// Four blocks break over the ticks: the trunk from y 64 to 66 and the diagonal log. The
		// dirt and the top log at y 67 are left.
		assertEquals(4, felled.split("broken").length - 1, felled);
		assertInOrder(felled, "LEGACY_LOG broken at 0 64 0", "[alice] §6Drop the money");
		assertEquals(Material.DIRT, new Block(0, 63, 0).getType());
		assertEquals(Material.AIR, new Block(1, 65, 1).getType());
		assertEquals(Material.LEGACY_LOG, new Block(0, 67, 0).getType());
		start();
		// On the restarted server this break is not intercepted, so only the plain break line
		// prints.
		run("tick 40", "setblock 0 67 0 LEGACY_LOG");
		assertEquals("Block LEGACY_LOG broken at 0 67 0\n", run("break alice 0 67 0"));
	}
}
