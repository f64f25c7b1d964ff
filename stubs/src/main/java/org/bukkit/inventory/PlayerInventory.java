// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player holder;

	public PlayerInventory(Player holder) {
		this.holder = holder;
	}

	public Player getHolder() {
		return holder;
	}
}
