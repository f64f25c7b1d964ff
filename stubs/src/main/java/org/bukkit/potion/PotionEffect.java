// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
