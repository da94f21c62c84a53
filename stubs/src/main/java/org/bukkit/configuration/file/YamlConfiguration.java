// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
