/*
 * Enforces per-player settings that are stored in the plugin's info section under each player's
 * name. Join fills in default values, and the other handlers read those boolean flags to decide
 * whether bedrock may be broken or placed, whether sneaking hides the player and whether sprinting
 * gives Speed. Player kills update KILLS and DEATHS and spawn a zombie at the victim. Chat is
 * rebuilt with the prefix and TNT ignition is blocked. The constructor sets the shared static
 * plugin reference, which every handler reads.
 */
package me.TalveLor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventsPlayer implements Listener {
	/**
	 * Static, so all instances share it, and each construction overwrites it.
	 */
	public static Main plugin;
	public EventsPlayer(Main pl) {
		plugin = pl;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String pname = player.getName();
		// A null result means nothing is stored under the bare name, so all seven keys are written
		// fresh; otherwise each missing key is filled on its own, keeping any values already set.
		if (plugin.info.getString(player.getName()) == null) {
			plugin.info.set(player.getName()+".PREFIX", "&7[PLAYER]&f");
			plugin.info.set(player.getName()+".KILLS", 0);
			plugin.info.set(player.getName()+".DEATHS", 0);
			plugin.info.set(pname+".INVISIBLEWHENSNEAK", false);
			plugin.info.set(pname+".SPEEDWHENSPRINT", false);
			plugin.info.set(pname+".BEDROCK.BREAK", false);
			plugin.info.set(pname+".BEDROCK.PLACE", false);
			plugin.saveFiles();
		} else {
			if (plugin.info.get(pname+".PREFIX")==null) plugin.info.set(pname+".PREFIX", "&7[PLAYER]&f");
			if (plugin.info.get(pname+".KILLS")==null) plugin.info.set(pname+".KILLS", 0);
			if (plugin.info.get(pname+".DEATHS")==null) plugin.info.set(pname+".DEATHS", 0);
			if (plugin.info.get(pname+".INVISIBLEWHENSNEAK")==null) plugin.info.set(pname+".INVISIBLEWHENSNEAK", false);
			if (plugin.info.get(pname+".SPEEDWHENSPRINT")==null) plugin.info.set(pname+".SPEEDWHENSPRINT", false);
			if (plugin.info.get(pname+".BEDROCK.BREAK")==null) plugin.info.set(pname+".BEDROCK.BREAK", false);
			if (plugin.info.get(pname+".BEDROCK.PLACE")==null) plugin.info.set(pname+".BEDROCK.PLACE", false);
			plugin.saveFiles();
		}
		// Runs after the defaults are in place, so the list name is built from a stored prefix.
		String name = plugin.getFullName(player.getName());
		player.setPlayerListName(name);
	}
	@EventHandler
	public void onBedrockBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		Material blockType = e.getBlock().getType();
		// getBoolean returns false for an absent key, so breaking bedrock is denied unless the
		// flag is explicitly true.
		if (blockType == Material.BEDROCK && !plugin.info.getBoolean(player.getName()+".BEDROCK.BREAK")) {
			e.setCancelled(true);
			player.sendMessage(ChatColor.RED+"You can't break bedrock on this server!");
		}
	}
	@EventHandler
	public void onBedrockPlace(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		if (e.getBlock().getType() == Material.BEDROCK && !plugin.info.getBoolean(player.getName()+".BEDROCK.PLACE")) {
			e.setCancelled(true);
			player.sendMessage(ChatColor.RED+"You can't place bedrock!");
			return;
		}
	}
	@EventHandler
	public void onToggleSneak (PlayerToggleSneakEvent e) {
		Player player = e.getPlayer();
		if (plugin.info.getBoolean(player.getName()+".INVISIBLEWHENSNEAK") == false) {
			return;
		}
		// Visibility of a flying player is left unchanged.
		if (player.isFlying()) return;
		// Visibility is flipped against its current state, not set by sneak direction: each viewer
		// who sees the player hides them, and the rest show them. Pressing and releasing sneak
		// both fire the event, so one sneak hides and then shows again.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			if (p.canSee(player)) {
				if (p==player) continue;
				p.hidePlayer(player);
			} else {
				if (p==player) continue;
				p.showPlayer(player);
			}
		}

	}
	@EventHandler
	public void onToggleSprint (PlayerToggleSprintEvent e) {
		Player player = e.getPlayer();
		if (!plugin.info.getBoolean(player.getName()+".SPEEDWHENSPRINT")) return;
		// Also a toggle. Starting a sprint adds Speed at amplifier 1 for 200000 ticks, and
		// stopping removes any Speed effect, including one from a potion.
		if (!player.hasPotionEffect(PotionEffectType.SPEED)) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200000, 1));
		}
		else {
			player.removePotionEffect(PotionEffectType.SPEED);

		}
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		// Runs on every death, before the check for a player killer.
		plugin.saveFiles();
		plugin.loadFiles();
		Player player = e.getEntity().getPlayer();
		Player killer = e.getEntity().getKiller();
		// Deaths without a player killer end here, so neither counter changes and the normal death
		// message stays.
		if (!(killer instanceof Player)) return;
		int kills = plugin.info.getInt(killer.getName()+".KILLS");
		plugin.info.set(killer.getName()+".KILLS", kills+1);
		// A null message suppresses the death broadcast for player kills.
		e.setDeathMessage(null);
		int deaths = plugin.info.getInt(player.getName()+".DEATHS");
		plugin.info.set(player.getName()+".DEATHS", deaths+1);
		plugin.saveFiles();
		int x = player.getLocation().getBlockX();
		int y = player.getLocation().getBlockY();
		int z = player.getLocation().getBlockZ();
		// Block coordinates are used with y+1, so the zombie appears one block above the block
		// where the player died.
		Location loc = new Location(player.getWorld(),x,(y+1),z);
		EntityType zombie = EntityType.ZOMBIE;
		zombie.name().equals(player.getName());
		player.getWorld().spawnEntity(loc, zombie);
	}
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String msg = e.getMessage();
		String prefix = plugin.getPrefix(player.getName());
		// An empty prefix drops the leading space before the name.
		if ("".equals(prefix)) Bukkit.broadcastMessage("<"+player.getName()+"> "+ChatColor.WHITE+msg);
		else Bukkit.broadcastMessage(prefix + " <" + player.getName() + "> " + ChatColor.WHITE + msg);
		// Cancelling stops the default chat line from being sent in addition to the broadcast.
		e.setCancelled(true);
	}
	@EventHandler
	public void onTntIgnite(BlockIgniteEvent e) {
		if (e.getBlock().getType() == Material.TNT) {
			e.setCancelled(true);
			// ignition may come from fire, lava or lightning without a player
			if (e.getPlayer() != null) {
				e.getPlayer().sendMessage(ChatColor.RED + "You can not ignite tnt on this server");
			}
			return;
		}
	}
}
