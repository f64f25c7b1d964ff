// Stand-in for the Bukkit API, written from the plugin's calls.
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5'), GOLD('6'), AQUA('b'), RED('c'), WHITE('f');

	private static final String CODES = "0123456789abcdefklmnor";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				// Bukkit also lowercases the following code letter; here it keeps its case.
				chars[i] = '\u00a7';
			}
		}
		return new String(chars);
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
