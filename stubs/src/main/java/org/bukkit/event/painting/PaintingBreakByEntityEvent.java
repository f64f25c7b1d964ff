// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.event.painting;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class PaintingBreakByEntityEvent extends Event {
	private final Entity remover;

	public PaintingBreakByEntityEvent(Entity remover) {
		this.remover = remover;
	}

	public Entity getRemover() {
		return remover;
	}
}
