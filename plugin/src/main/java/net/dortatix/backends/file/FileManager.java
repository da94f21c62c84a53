package net.dortatix.backends.file;

import java.io.File;
import java.io.IOException;

import net.dortatix.main.Plugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder, made when it is missing; subclasses load it into config.
 */
public class FileManager {
	protected File file;
	protected FileConfiguration config;
	
	public FileManager(Plugin plugin, String fileName) {
		this.file = new File(plugin.getDataFolder(), fileName);
		this.config = new YamlConfiguration();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
