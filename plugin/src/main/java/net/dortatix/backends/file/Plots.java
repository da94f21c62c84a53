/*
 * Keeps each business's claimed chunks in the PLOTS YAML file, as a string list under
 * "plots.<businessId>" with one "x,z,world" entry per chunk. addChunk and removeChunk rewrite one
 * list and save the file straight away. loadToMemorySet rebuilds the whole id-to-set map that
 * net.dortatix.main.Plots holds in memory.
 */
package net.dortatix.backends.file;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dortatix.main.Plugin;

import org.bukkit.Chunk;

public class Plots extends FileManager {
	public Plots(Plugin plugin, String fileName) {
		super(plugin, "PLOTS");
		try {
			// Reads the file that the FileManager constructor makes. If the read fails, the error
			// is only printed and config stays empty.
			config.load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addChunk(Chunk chunk, int businessId) {
		List<String> temp = config.getStringList("plots." + businessId);
		temp.add(
			chunk.getX() + "," + chunk.getZ() + "," + chunk.getWorld()
		);
		config.set("plots." + businessId, temp);
		save();
	}
	
	public void removeChunk(Chunk chunk, int businessId) {
		List<String> temp = config.getStringList("plots." + businessId);
		temp.remove(chunk.getX() + "," + chunk.getZ() + "," + chunk.getWorld());
		config.set("plots." + businessId, temp);
		save();
	}
	
	public Map<Integer, Set<String>> loadToMemorySet() {
		Map<Integer, Set<String>> memoryMap = new HashMap<Integer, Set<String>>();
		for (String key : config.getKeys(true)) {
			if (key.startsWith("plots.")) {
				// substring(6) strips the "plots." prefix, so the key "plots.3" gives business id
				// 3. The parent key "plots" has no dot, so it is not matched.
				memoryMap.put(Integer.parseInt(key.substring(6)), new HashSet<String>(config.getStringList(key)));
			}
		}
		return memoryMap;
	}
}
