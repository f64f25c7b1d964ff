// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.load(file);
			} catch (IOException | InvalidConfigurationException e) {
				// Bukkit logs this through its logger rather than printing a stack trace.
				e.printStackTrace();
			}
		}
		return config;
	}
}
