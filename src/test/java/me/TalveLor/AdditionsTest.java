/*
 * Runs the plugin named in plugin.yml through org.bukkit.Server and feeds it console lines such as
 * "join Alice" or "chat Alice /toggle Bob speed". Each test then checks what was printed and what
 * was saved to player.yml. Every run call builds a new Server on the same temporary folder, so two
 * runs in one test behave like a restart that keeps the data file, while separate tests start from
 * an empty folder. Output is read back from System.out, which run swaps for a buffer.
 */
package me.TalveLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in server in a temporary folder and drives the plugin with console lines.
class AdditionsTest {
	/**
	 * Makes Alice an operator and leaves Bob an ordinary player, so tests that start with it can
	 * have Alice run commands on Bob.
	 */
	static final String OPS = "join Alice\nop Alice\njoin Bob\n";

	@TempDir
	Path dir;

	String run(String lines) throws Exception {
		return run(new BufferedReader(new StringReader(lines)));
	}

	/**
	 * Server.run returns when input ends, after calling onDisable. The buffer therefore holds
	 * everything printed from enable to disable: broadcasts, player messages tagged [name] and
	 * event reports. An empty string only enables and disables the plugin.
	 */
	String run(BufferedReader console) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// UTF-8 on both this stream and toString keeps the § colour sign intact whatever the
		// platform's default charset.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			new Server(dir.toFile()).run(console);
		} finally {
			// Restored in finally so that a thrown exception does not leave later tests printing
			// into the buffer.
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Server.getDataFolder adds plugins/ and the name from plugin.yml, so this path holds only
	 * while that name is Additions.
	 */
	File file() {
		return dir.resolve("plugins/Additions/data/player.yml").toFile();
	}

	FileConfiguration data() {
		// Read afresh on each call, so it sees what the last run saved. A missing file gives an
		// empty configuration, where getInt is 0 and get is null.
		return YamlConfiguration.loadConfiguration(file());
	}

	@Test
	void dataOutlivesARestartAndMissingFieldsAreFilledOnJoin() throws Exception {
		run("");
		assertTrue(file().exists());
		run(OPS + "chat Alice /toggle Bob speed");
		// Appends a Carol record holding only KILLS. The saved YAML ends in a newline, so Carol
		// becomes a new top-level key.
		Files.writeString(file().toPath(), "Carol:\n  KILLS: 4\n", StandardCharsets.UTF_8, java.nio.file.StandardOpenOption.APPEND);
		// Bob's speed toggle from the previous run still applies after the restart.
		assertTrue(run("join Bob\nsprint Bob\njoin Carol").contains("Bob gets PotionEffect[type=SPEED"));
		assertEquals(4, data().getInt("Carol.KILLS"));
		assertEquals("&7[PLAYER]&f", data().getString("Carol.PREFIX"));
		// Compared as a raw value because getBoolean would also give false for a missing key.
		assertEquals(false, data().get("Carol.BEDROCK.PLACE"));
	}

	@Test
	void joinSavesTheRecordAndSetsTheListName() throws Exception {
		// A join prints nothing but the list name, with & codes turned into §.
		assertEquals("Alice's list name: §7[PLAYER]§f Alice\n", run("join Alice"));
		for (String field : "PREFIX KILLS DEATHS INVISIBLEWHENSNEAK SPEEDWHENSPRINT BEDROCK.BREAK BEDROCK.PLACE".split(" ")) {
			assertNotNull(data().get("Alice." + field), field);
		}
	}

	@Test
	void chatIsBroadcastWithThePrefix() throws Exception {
		String out = run("join Alice\nchat Alice hello");
		assertTrue(out.contains("[Alice] §7[PLAYER]§f <Alice> §fhello\n"));
		// The plain line the server broadcasts for an uncancelled chat must be absent, so the
		// event has to be cancelled while the prefixed line is sent instead.
		assertFalse(out.contains("<Alice> hello"));
	}

	@Test
	void sleepingIsBroadcast() throws Exception {
		assertTrue(run("join Alice\nsleep Alice").contains("[Alice] §7[PLAYER]§f Alice§6 is now sleeping!"));
	}

	@Test
	void onlyPlayersBreakPaintings() throws Exception {
		// ZOMBIE is not an online player's name, so it becomes a plain entity whose removal is
		// cancelled. The replaceAll drops the list-name line from Alice's join.
		assertEquals("PaintingBreakByEntityEvent cancelled\nThe painting is broken by PLAYER\n", run("painting ZOMBIE\njoin Alice\npainting Alice").replaceAll("Alice's.*\n", ""));
	}

	@Test
	void bedrockNeedsTheToggles() throws Exception {
		String out = run(OPS + "break Bob BEDROCK\nplace Bob BEDROCK\nbreak Bob STONE\nchat Alice /toggle Bob bedrockbreak\n"
				+ "chat Alice /toggle Bob bedrockplace\nbreak Bob BEDROCK\nplace Bob BEDROCK\nplace Alice BEDROCK");
		// Bob fails both bedrock actions until each toggle is on, while STONE is unaffected. The
		// last line shows that Alice, an operator without the toggle, is still refused.
		assertTrue(out.endsWith("[Bob] §cYou can't break bedrock on this server!\nBlockBreakEvent cancelled\n"
				+ "[Bob] §cYou can't place bedrock!\nBlockPlaceEvent cancelled\nSTONE is broken\n"
				+ "[Alice] §6Player §bBob§6 can break bedrock\n[Alice] §6Player §bBob§6 can place bedrock\n"
				+ "BEDROCK is broken\nBEDROCK is placed\n[Alice] §cYou can't place bedrock!\nBlockPlaceEvent cancelled\n"), out);
	}

	@Test
	void tntCantBeIgnited() throws Exception {
		// Igniting TNT is cancelled whether or not a player did it, but only a player gets the
		// message.
		assertTrue(run("join Alice\nignite TNT Alice\nignite TNT\nignite STONE").endsWith(
				"[Alice] §cYou can not ignite tnt on this server\nBlockIgniteEvent cancelled\nBlockIgniteEvent cancelled\nSTONE burns\n"));
	}

	@Test
	void toggledPlayersVanishWhenSneaking() throws Exception {
		// Carol joins so that the hide and show lines go to each other online player, never to Bob
		// himself.
		String out = run(OPS + "join Carol\nchat Alice /toggle Bob invisible\nsneak Bob\nsneak Bob\nsneak Carol\nfly Bob\nsneak Bob");
		// The first sneak hides Bob and the second shows him again. Carol's sneak does nothing
		// because she has no toggle, and a sneak while Bob flies prints nothing.
		assertTrue(out.endsWith("invisible when sneaking\nBob is hidden from Alice\nBob is hidden from Carol\n"
				+ "Bob is shown to Alice\nBob is shown to Carol\n"), out);
	}

	@Test
	void toggledPlayersSpeedUpWhenSprinting() throws Exception {
		String out = run(OPS + "sprint Bob\nchat Alice /toggle Bob speed\nsprint Bob\nsprint Bob\nsprint Alice");
		// Only Bob's sprints after the toggle count: the first adds SPEED and the next removes it,
		// while the untoggled Alice gets nothing.
		assertTrue(out.endsWith("speed boost when sprinting\n"
				+ "Bob gets PotionEffect[type=SPEED, duration=200000, amplifier=1]\nBob loses SPEED\n"), out);
	}

	@Test
	void deathsAreCountedAndRaiseAZombie() throws Exception {
		String out = run(OPS + "kill Bob Alice\nkill Alice");
		// The death without a killer still spawns a zombie, one block above the join point at 0 64
		// 0, and broadcasts its message unchanged.
		assertTrue(out.endsWith("Spawned ZOMBIE at 0 65 0\nAlice died\n[Alice] Alice died\n[Bob] Alice died\n"), out);
		assertEquals(1, data().getInt("Alice.KILLS"));
		assertEquals(1, data().getInt("Bob.DEATHS"));
		// Alice's death had no killer and is not counted, so her DEATHS stays 0.
		assertEquals(0, data().getInt("Alice.DEATHS"));
	}

	@Test
	void togglesOutliveADeathAndSaveFilesWritesThem() throws Exception {
		// /additions reloads the file, so only a saved toggle survives it
		String out = run(OPS + "chat Alice /toggle Bob speed\nkill Bob Alice\nsprint Bob\nchat Alice /toggle Bob invisible\n"
				+ "chat Alice /savefiles\nchat Alice /additions\nsneak Bob");
		// The speed toggle survives Bob's death.
		assertTrue(out.contains("Bob gets"));
		assertTrue(out.contains("Bob is hidden from Alice"));
	}

	@Test
	void additionsReloadsTheFileAndRenamesEveryone() throws Exception {
		// The wrapped reader rewrites player.yml when the server reads the edit line, then hands
		// back the next line instead, so the server never sees edit. This works only because the
		// joins already saved both records.
		String out = run(new BufferedReader(new StringReader(OPS + "edit\nchat Alice /additions")) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if (!"edit".equals(line)) return line;
				Files.writeString(file().toPath(), Files.readString(file().toPath()).replace("&7[PLAYER]", "&4[VIP]"));
				return super.readLine();
			}
		});
		assertTrue(out.endsWith("Alice's list name: §4[VIP]§f Alice\nBob's list name: §4[VIP]§f Bob\n"), out);
	}

	@Test
	void diffSetsAndTellsTheDifficulty() throws Exception {
		// Difficulty 3 is HARD: the world prints it, then the message goes to the console and to
		// each player. /diff alone reports the difficulty, and 7 is out of range.
		assertTrue(run(OPS + "chat Alice /diff 3\nchat Alice /diff\nchat Alice /diff 7").endsWith("Difficulty: HARD\n"
				+ "§6Difficulty set to §5Hard\n[Alice] §6Difficulty set to §5Hard\n[Bob] §6Difficulty set to §5Hard\n"
				+ "[Alice] §6The difficulty on this world is §5HARD\n[Alice] §cUsage: /diff [0|1|2|3]\n"));
	}

	@Test
	void toggleFlipsEachOption() throws Exception {
		String out = run(OPS + "chat Alice /toggle Bob speed\nchat Alice /toggle Bob speed\nchat Alice /toggle Bob invisible\n"
				+ "chat Alice /toggle Bob invisible\nchat Alice /toggle Bob bedrockplace\nchat Alice /toggle Bob bedrockplace\n"
				+ "chat Alice /toggle Bob bedrockbreak\nchat Alice /toggle Bob bedrockbreak\nchat Alice /toggle Bob fly");
		// Each option turns on and then off again. fly is not an option, so the usage line is
		// shown.
		assertTrue(out.endsWith("Bob§6 has a speed boost when sprinting\n[Alice] §6Player §bBob§6 sprint like normal now\n"
				+ "[Alice] §6Player §bBob§6 is invisible when sneaking\n[Alice] §6Player §bBob§6 sneaks like normal now\n"
				+ "[Alice] §6Player §bBob§6 can place bedrock\n[Alice] §6Player §bBob§6 can't place bedrock\n"
				+ "[Alice] §6Player §bBob§6 can break bedrock\n[Alice] §6Player §bBob§6 can't break bedrock\n"
				+ "[Alice] §cUsage: /toggle <player> <speed|invisible|bedrockplace|bedrockbreak>\n"), out);
	}

	@Test
	void invOpensAnotherPlayersInventory() throws Exception {
		// This first run puts Carol in player.yml, so in the second run she is known but offline.
		run("join Carol");
		assertTrue(run(OPS + "chat Alice /inv Bob\nchat Alice /inv Alice\nchat Alice /inv Carol").endsWith("Alice opens Bob's inventory\n"
				+ "[Alice] §cYou can not open your own inventory!\n[Alice] §cThat player is not online!\n"));
	}

	@Test
	void checkDataFillsTheRecordAndRenamesThePlayer() throws Exception {
		file().getParentFile().mkdirs();
		// Bob is in the file with only KILLS and never joins.
		Files.writeString(file().toPath(), "Bob:\n  KILLS: 3\n");
		String out = run("join Alice\nop Alice\nchat Alice /checkdata Bob\njoin Carol\nchat Alice /checkdata Carol");
		assertEquals(false, data().get("Bob.BEDROCK.BREAK"));
		assertEquals("&7[PLAYER]&f", data().getString("Bob.PREFIX"));
		assertEquals(3, data().getInt("Bob.KILLS"));
		// Nothing is printed between Alice's list-name line and Carol's join, since Bob is
		// offline. /checkdata on the online Carol renames her a second time.
		assertTrue(out.endsWith("Alice\nCarol's list name: §7[PLAYER]§f Carol\nCarol's list name: §7[PLAYER]§f Carol\n"), out);
	}

	@Test
	void resetDataPutsTheRecordBack() throws Exception {
		// The kill gives Bob one kill, which the reset clears along with the prefix and the speed
		// toggle.
		String out = run(OPS + "kill Alice Bob\nchat Alice /prefix Bob &4[VIP]\nchat Alice /toggle Bob speed\nchat Alice /resetdata Bob");
		assertTrue(out.endsWith("[Alice] §6Data of player §bBob§6 has been reset\n"));
		assertEquals("&7[PLAYER]&f", data().getString("Bob.PREFIX"));
		assertEquals(0, data().getInt("Bob.KILLS"));
		assertFalse(data().getBoolean("Bob.SPEEDWHENSPRINT"));
	}

	@Test
	void prefixSetsAndResetsTheListName() throws Exception {
		run("join Carol");
		// Only the online Bob gets list-name lines; the offline Carol gets only the confirmation
		// messages.
		assertTrue(run(OPS + "chat Alice /prefix Bob &4[VIP]\nchat Alice /prefix Bob reset\nchat Alice /prefix Carol &4[VIP]\nchat Alice /prefix Carol reset").endsWith(
				"[Alice] §6Prefix of player §bBob§6 has been set to §b§4[VIP]\nBob's list name: §4[VIP] Bob\n"
				+ "[Alice] §6Prefix of player §bBob§6 has been set to §b§7[PLAYER]§f\nBob's list name: §7[PLAYER]§f Bob\n"
				+ "[Alice] §6Prefix of player §bCarol§6 has been set to §b§4[VIP]\n[Alice] §6Prefix of player §bCarol§6 has been set to §b§7[PLAYER]§f\n"));
	}

	@Test
	void commandsRefuseNonOperatorsWrongArgumentsAndUnknownPlayers() throws Exception {
		// Bob is not an operator, /resetdata is given no player, and Dan has no record.
		assertTrue(run(OPS + "chat Bob /savefiles\nchat Alice /resetdata\nchat Alice /checkdata Dan").endsWith(
				"[Bob] §cYou do not have permission to use this command\n[Alice] §cUsage: /resetdata <player>\n"
				+ "[Alice] §cThat player is not in our database\n"));
	}
}
