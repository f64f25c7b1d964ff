// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Set<Player> hidden = new HashSet<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private boolean op, flying;
	private Player killer;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public void sendMessage(String message) {
		// Prints to standard output with the name in brackets instead of delivering the message to
		// a client.
		System.out.println("[" + name + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public void setPlayerListName(String listName) {
		// Only prints the name, while Bukkit's version changes the tab-list entry.
		System.out.println(name + "'s list name: " + listName);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(PlayerInventory inventory) {
		System.out.println(name + " opens " + inventory.getHolder().getName() + "'s inventory");
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
		System.out.println(player.getName() + " is hidden from " + name);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
		System.out.println(player.getName() + " is shown to " + name);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void addPotionEffect(PotionEffect effect) {
		// Bukkit's addPotionEffect returns a boolean; this one returns nothing and prints the
		// effect.
		effects.put(effect.type(), effect);
		System.out.println(name + " gets " + effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) System.out.println(name + " loses " + type);
	}
}
