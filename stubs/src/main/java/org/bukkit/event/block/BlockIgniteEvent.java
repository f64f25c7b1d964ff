// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockIgniteEvent extends BlockEvent {
	public BlockIgniteEvent(Block block, Player player) {
		super(block, player);
	}
}
