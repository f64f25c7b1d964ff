/*
 * Announces players entering a bed using their full name, and cancels painting breaks whose
 * remover is not a player.
 */
package me.TalveLor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.painting.PaintingBreakByEntityEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;

public class EventsWorld implements Listener{
	
	public static Main plugin;
	
	public EventsWorld(Main pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void onBedEnter(PlayerBedEnterEvent e) {
		Player player = e.getPlayer();
		Bukkit.broadcastMessage(plugin.getFullName(player.getName()) + ChatColor.GOLD+" is now sleeping!");
	}
	
	@EventHandler
	public void onPaintingBreak(PaintingBreakByEntityEvent e) {
		// Player removals proceed, while any other removing entity is cancelled.
		if (e.getRemover() instanceof Player) return;
		e.setCancelled(true);
	}
}
