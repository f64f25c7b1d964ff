// Stand-in for a Bukkit server, written from the plugin's calls: it loads the plugin that plugin.yml names
// and turns console lines into players' actions (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.painting.PaintingBreakByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final List<Player> players = new ArrayList<>();
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader console) throws Exception {
		Bukkit.server = this;
		try (InputStream yml = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(yml);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			try {
				act(line.split(" "), line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
		plugin.onDisable();
	}

	private void act(String[] w, String line) {
		switch (w[0]) {
		case "join" -> {
			if (getPlayer(w[1]) != null) throw new IllegalArgumentException(w[1] + " is online already");
			Player player = new Player(w[1], new Location(world, 0, 64, 0));
			players.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		case "op" -> online(w[1]).setOp(true);
		case "fly" -> online(w[1]).setFlying(!online(w[1]).isFlying());
		case "chat" -> chat(online(w[1]), line.split(" ", 3)[2]);
		case "break" -> report(new BlockBreakEvent(new Block(Material.valueOf(w[2])), online(w[1])), w[2] + " is broken");
		case "place" -> report(new BlockPlaceEvent(new Block(Material.valueOf(w[2])), online(w[1])), w[2] + " is placed");
		case "ignite" -> report(new BlockIgniteEvent(new Block(Material.valueOf(w[1])), w.length > 2 ? online(w[2]) : null), w[1] + " burns");
		case "painting" -> {
			Entity remover = getPlayer(w[1]) != null ? getPlayer(w[1]) : new Entity(EntityType.valueOf(w[1]), new Location(world, 0, 64, 0));
			report(new PaintingBreakByEntityEvent(remover), "The painting is broken by " + remover.getType());
		}
		case "sneak" -> pluginManager.callEvent(new PlayerToggleSneakEvent(online(w[1])));
		case "sprint" -> pluginManager.callEvent(new PlayerToggleSprintEvent(online(w[1])));
		case "sleep" -> pluginManager.callEvent(new PlayerBedEnterEvent(online(w[1])));
		case "kill" -> {
			Player player = online(w[1]);
			player.setKiller(w.length > 2 ? online(w[2]) : null);
			String message = w.length > 2 ? w[1] + " was slain by " + w[2] : w[1] + " died";
			message = pluginManager.callEvent(new PlayerDeathEvent(player, message)).getDeathMessage();
			if (message != null) broadcastMessage(message);
		}
		default -> System.out.println("Unknown action: " + w[0]);
		}
	}

	private void chat(Player player, String text) {
		if (text.startsWith("/")) {
			String[] words = text.substring(1).split(" ");
			if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
				// The return value of onCommand is ignored, whereas Bukkit sends the command's
				// usage from plugin.yml when it returns false.
				plugin.onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				player.sendMessage("Unknown command");
			}
		} else if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
			// Bukkit builds the chat line from the event's format and sends it to the event's
			// recipients. This stub has neither, so an uncancelled message goes to everyone as
			// <name> text.
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}

	private void report(Event event, String done) {
		System.out.println(pluginManager.callEvent(event).isCancelled() ? event.getClass().getSimpleName() + " cancelled" : done);
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public File getDataFolder() {
		return new File(folder, "plugins/" + description.get("name"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayer(String name) {
		// Matches whole names only, ignoring case, while Bukkit's getPlayer also accepts a name
		// prefix.
		return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public void broadcastMessage(String message) {
		// Returns nothing, while Bukkit's broadcastMessage returns the number of recipients.
		System.out.println(message);
		players.forEach(p -> p.sendMessage(message));
	}
}
