// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private Difficulty difficulty = Difficulty.NORMAL;

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
		// Bukkit's World prints nothing here; this stub writes the change to standard output.
		System.out.println("Difficulty: " + difficulty);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		System.out.println("Spawned " + type + " at " + location);
		return new Entity(type, location);
	}
}
