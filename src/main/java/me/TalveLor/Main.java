/*
 * Keeps a per-player YAML store of tab-list prefixes, kill and death counts and on/off flags, and
 * runs the op-only commands that read and change it. The store is read from data/player.yml into
 * the shared info object when the plugin is built, re-read by loadFiles, and written back by
 * saveFiles on disable and after some commands. Commands change only the in-memory copy until a
 * save runs. The two listeners receive this plugin instance and so share the same info object.
 */
package me.TalveLor;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	//PlayerInformation
	public File PlayerInfo = new File(this.getDataFolder() + "/data/player.yml");
	/**
	 * Filled from disk when the plugin object is created, before onEnable runs. Player names are
	 * the top-level keys, e.g. "Steve.PREFIX" or "Steve.BEDROCK.BREAK".
	 */
	public FileConfiguration info = YamlConfiguration.loadConfiguration(PlayerInfo);
	public EventsWorld eventW;
	public EventsPlayer eventP;

	@Override
	public void onEnable() {
		
		// Listeners are registered before loadFiles re-reads the store, and both hold this plugin
		// instance.
		Bukkit.getPluginManager().registerEvents(new EventsWorld(this), this);
		Bukkit.getPluginManager().registerEvents(new EventsPlayer(this), this);

		new EventsPlayer(this);
		
		loadFiles();

	}

	@Override
	public void onDisable() {
		saveFiles();
		
	}
	
	/**
	 * If the file exists its contents replace the in-memory values. If not, the current contents
	 * are saved, which creates the file. I/O and YAML errors are printed to the console and do not
	 * stop the plugin.
	 */
	public void loadFiles(){
		
		//Load Files
		if(PlayerInfo.exists()){
			try{
				info.load(PlayerInfo);
			}catch(IOException | InvalidConfigurationException e){
				e.printStackTrace();
			}
		}else{
			try{
				info.save(PlayerInfo);
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Writes every in-memory change to disk. A failed write is only printed, so unsaved changes
	 * stay in memory until the next successful save.
	 */
	public void saveFiles(){
		//Save Files
		try{
			info.save(PlayerInfo);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the parsed value, or 0 for text that is not an integer; "12" gives 12 and "abc"
	 * gives 0, so callers cannot tell "0" from bad input without isInt.
	 */
	public int getInt(String string){
		if(isInt(string)){
			return(Integer.parseInt(string));
		}
		return 0;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or out-of-range text such as
	 * "99999999999", so all of these return false.
	 */
	public boolean isInt(String string)
	  {
	    try
	    {
	      Integer.parseInt(string);
	      return true;
	    }
	    catch (NumberFormatException nFE)
	    {
	      return false;
	    }
	  }
	
	/**
	 * Converts '&' colour codes to section-sign codes. Both callers in this file set the prefix
	 * first, so a stored value is always present there.
	 */
	public String getPrefix(String playername){
		return ChatColor.translateAlternateColorCodes('&', info.getString(playername + ".PREFIX"));
	}
	
	/**
	 * Falls back to the bare name when no prefix is stored; otherwise "&7[PLAYER]&f" with "Steve"
	 * gives the coloured "[PLAYER]" followed by a space and "Steve".
	 */
	public String getFullName(String playername){
		if(info.getString(playername + ".PREFIX") == null){
			return playername;
		}
		String prefix = ChatColor.translateAlternateColorCodes('&', info.getString(playername + ".PREFIX"));
		return prefix + " " + playername;
	}
	
	/**
	 * Changes memory only; callers must call saveFiles for the value to reach disk.
	 */
	public void setPrefix(String playername, String prefix){
		info.set(playername + ".PREFIX", prefix);
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Returning false for the console lets Bukkit show the command's usage text.
		if(!(sender instanceof Player)){
			return false;
		}
		
		Player player = (Player) sender;
		
		// Commands are matched on the label the sender typed, ignoring case, and each branch
		// checks operator status before its argument count.
		if(label.equalsIgnoreCase("savefiles")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have permission to use this command");
				return true;
			}
			if(args.length != 0){
				player.sendMessage(ChatColor.RED + "Usage: /savefiles");
				return true;
			}
			saveFiles();
			return true;
		}
		
		if(label.equalsIgnoreCase("additions")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have permission to use this command");
				return true;
			}
			if(args.length != 0){
				player.sendMessage(ChatColor.RED + "Usage: /additions");
				return true;
			}
			loadFiles();
			for(Player p: Bukkit.getServer().getOnlinePlayers()){
				String fullname = getFullName(p.getName());
				p.setPlayerListName(fullname);
			}
			return true;
		}
		
		if(label.equalsIgnoreCase("diff")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have permission to use this command");
				return true;
			}
			if(args.length > 1){
				player.sendMessage(ChatColor.RED + "Usage: /diff [0|1|2|3]");
				return true;
			}
			// "0" to "3" map to Peaceful, Easy, Normal and Hard in the sender's current world, and
			// the change is broadcast to everyone.
			if(args.length == 1){
				if(args[0].equalsIgnoreCase("0")){
					player.getWorld().setDifficulty(Difficulty.PEACEFUL);
					Bukkit.broadcastMessage(ChatColor.GOLD + "Difficulty set to " + ChatColor.DARK_PURPLE + "Peaceful");
					return true;
				}
				if(args[0].equalsIgnoreCase("1")){
					player.getWorld().setDifficulty(Difficulty.EASY);
					Bukkit.broadcastMessage(ChatColor.GOLD + "Difficulty set to " + ChatColor.DARK_PURPLE + "Easy");
					return true;
				}
				if(args[0].equalsIgnoreCase("2")){
					player.getWorld().setDifficulty(Difficulty.NORMAL);
					Bukkit.broadcastMessage(ChatColor.GOLD + "Difficulty set to " + ChatColor.DARK_PURPLE + "Normal");
					return true;
				}
				if(args[0].equalsIgnoreCase("3")){
					player.getWorld().setDifficulty(Difficulty.HARD);
					Bukkit.broadcastMessage(ChatColor.GOLD + "Difficulty set to " + ChatColor.DARK_PURPLE + "Hard");
					return true;
				}
				player.sendMessage(ChatColor.RED + "Usage: /diff [0|1|2|3]");
				return true;
			}
			// With no argument this only reports the difficulty. There is no return here, but no
			// later label test matches, so control reaches the final return true.
			player.sendMessage(ChatColor.GOLD + "The difficulty on this world is " + ChatColor.DARK_PURPLE + player.getWorld().getDifficulty());
		}
		
		if(label.equalsIgnoreCase("toggle")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
				return true;
			}
			
			if(args.length == 0){
				player.sendMessage(ChatColor.RED + "Usage: /toggle <player> <speed|invisible|bedrockplace|bedrockbreak>");
				return true;
			}
			
			if(args.length == 1){
				// The database check runs before the usage message, so an unknown name is reported
				// even when the flag is missing.
				if(info.get(args[0]) == null){
					player.sendMessage(ChatColor.RED + "That player is not in our database!");
					return true;
				}
				player.sendMessage(ChatColor.RED + "Usage: /toggle <player> <speed|invisible|bedrockplace|bedrockbreak>");
				return true;
			}
			
			if(args.length == 2){
				if(info.get(args[0]) == null){
					player.sendMessage(ChatColor.RED + "That player is not in our database!");
					return true;
				}
				if(args[1].equalsIgnoreCase("speed")){
					// getBoolean yields false for a missing key, so the first toggle of an unset
					// flag turns it on. More than two arguments match no branch and end silently
					// at the final return.
					if(info.getBoolean(args[0]+ ".SPEEDWHENSPRINT")){
						info.set(args[0] + ".SPEEDWHENSPRINT", false);
						player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " sprint like normal now");
						return true;
					}
					info.set(args[0] + ".SPEEDWHENSPRINT", true);
					player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " has a speed boost when sprinting");
					return true;
				}
				if(args[1].equalsIgnoreCase("invisible")){
					if(info.getBoolean(args[0]+ ".INVISIBLEWHENSNEAK")){
						info.set(args[0] + ".INVISIBLEWHENSNEAK", false);
						player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " sneaks like normal now");
						return true;
					}
					info.set(args[0] + ".INVISIBLEWHENSNEAK", true);
					player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " is invisible when sneaking");
					return true;
				}
				if(args[1].equalsIgnoreCase("bedrockplace")){
					if(info.getBoolean(args[0]+ ".BEDROCK.PLACE")){
						info.set(args[0] + ".BEDROCK.PLACE", false);
						player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " can't place bedrock");
						return true;
					}
					info.set(args[0] + ".BEDROCK.PLACE", true);
					player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " can place bedrock");
					return true;
				}
				if(args[1].equalsIgnoreCase("bedrockbreak")){
					if(info.getBoolean(args[0]+ ".BEDROCK.BREAK")){
						info.set(args[0] + ".BEDROCK.BREAK", false);
						player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " can't break bedrock");
						return true;
					}
					info.set(args[0] + ".BEDROCK.BREAK", true);
					player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " can break bedrock");
					return true;
				}
				player.sendMessage(ChatColor.RED + "Usage: /toggle <player> <speed|invisible|bedrockplace|bedrockbreak>");
				return true;
			}
				
		}
		
		if(label.equalsIgnoreCase("inv")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have the permission to use this command");
				return true;
			}
			if(args.length != 1){
				player.sendMessage(ChatColor.RED + "Usage: /inv <player>");
				return true;
			}
			// Checks run in order: stored data, online status, then the sender themself, so an
			// offline player who is stored gets the "not online" reply.
			if(info.get(args[0]) == null){
				player.sendMessage(ChatColor.RED + "That player is not in our database!");
				return true;
			}
			Player tplayer = Bukkit.getPlayer(args[0]);
			if(tplayer == null){
				player.sendMessage(ChatColor.RED + "That player is not online!");
				return true;
			}
			PlayerInventory inventory = tplayer.getInventory();
			if(tplayer == player){
				player.sendMessage(ChatColor.RED + "You can not open your own inventory!");
				return true;
			}
			// Opens the live inventory object, so edits made by the viewer act directly on the
			// target's items.
			player.openInventory(inventory);
			return true;
		}
		
		if(label.equalsIgnoreCase("checkdata")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have the permission to use this command");
				return true;
			}
			if(args.length != 1){
				player.sendMessage(ChatColor.RED + "Usage: /checkdata <player>");
				return true;
			}
			if(info.get(args[0]) == null){
				player.sendMessage(ChatColor.RED + "That player is not in our database");
				return true;
			}
			// Each missing key gets a default and existing values are kept, so running this twice
			// changes nothing the second time.
			if(info.get(args[0] + ".PREFIX") == null){
				info.set(args[0] + ".PREFIX", "&7[PLAYER]" + "&f");
			}
			if(info.get(args[0] + ".KILLS") == null){
				info.set(args[0] + ".KILLS", 0);
			}
			if(info.get(args[0] + ".DEATHS") == null){
				info.set(args[0] + ".DEATHS", 0);
			}
			if(info.get(args[0] + ".INVISIBLEWHENSNEAK") == null){
				info.set(args[0] + ".INVISIBLEWHENSNEAK", false);
			}
			if(info.get(args[0] + ".SPEEDWHENSPRINT") == null){
				info.set(args[0] + ".SPEEDWHENSPRINT", false);
			}
			if(info.get(args[0] + ".BEDROCK.BREAK") == null){
				info.set(args[0] + ".BEDROCK.BREAK", false);
			}
			if(info.get(args[0] + ".BEDROCK.PLACE") == null){
				info.set(args[0] + ".BEDROCK.PLACE", false);
			}
			String name = getFullName(args[0]);
			// Only an online player's tab-list name is refreshed; offline players pick up the
			// stored prefix elsewhere.
			if(Bukkit.getPlayer(args[0]) != null){
				Bukkit.getPlayer(args[0]).setPlayerListName(name);
			}
			// Saves without sending the sender any message, then falls through to the final return
			// true.
			saveFiles();
		}
		
		if(label.equalsIgnoreCase("resetdata")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have the permission to use this command");
				return true;
			}
			if(args.length != 1){
				player.sendMessage(ChatColor.RED + "Usage: /resetdata <player>");
				return true;
			}
			// This test uses getString rather than get, unlike the other commands that check for
			// stored data.
			if(info.getString(args[0]) == null){
				player.sendMessage(ChatColor.RED + "That player is not in our database");
				return true;
			}
			// Overwrites the listed keys unconditionally; BEDROCK.BREAK and BEDROCK.PLACE keep
			// their current values.
			info.set(args[0] + ".PREFIX", "&7[PLAYER]" + "&f");
			info.set(args[0] + ".KILLS", 0);
			info.set(args[0] + ".DEATHS", 0);
			info.set(args[0] + ".INVISIBLEWHENSNEAK", false);
			info.set(args[0] + ".SPEEDWHENSPRINT", false);
			saveFiles();
			player.sendMessage(ChatColor.GOLD + "Data of player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " has been reset");
			return true;
		}
		
		if(label.equalsIgnoreCase("prefix")){
			if(!player.isOp()){
				player.sendMessage(ChatColor.RED + "You do not have the permission to use this command");
				return true;
			}
			// Arguments are split on spaces, so a new prefix must be a single word such as
			// "&c[ADMIN]&f".
			if(args.length != 2){
				player.sendMessage(ChatColor.RED + "Usage: /prefix <player> <new prefix> or /prefix <player> reset");
				return true;
			}
			if(info.get(args[0]) == null){
				player.sendMessage(ChatColor.RED + "That player is not in our database");
				return true;
			}
			// Looked up before the change so the target's tab-list name can be refreshed if they
			// are online.
			Player pl = Bukkit.getPlayer(args[0]);
			if(args[1].equalsIgnoreCase("reset")){
				// "reset" restores the same default prefix that checkdata and resetdata write.
				setPrefix(args[0], "&7[PLAYER]" + "&f");
				saveFiles();
				String prefix = getPrefix(args[0]);
				player.sendMessage(ChatColor.GOLD + "Prefix of player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " has been set to " + ChatColor.AQUA + prefix);
				String name = getFullName(args[0]);
				if(pl != null) pl.setPlayerListName(name);
				return true;
			}else{
				// The prefix is stored as typed, with '&' codes unconverted, and is translated
				// only when read.
				setPrefix(args[0], args[1]);
				saveFiles();
				String prefix = getPrefix(args[0]);
				player.sendMessage(ChatColor.GOLD + "Prefix of player " + ChatColor.AQUA + args[0] + ChatColor.GOLD + " has been set to " + ChatColor.AQUA + prefix);
				String name = getFullName(args[0]);
				if(pl != null) pl.setPlayerListName(name);
				return true;
			}
		}
		
		// Labels not matched above still report success, so Bukkit prints no usage text for them.
		return true;
		
	}
	
}
