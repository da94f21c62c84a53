/*
 * Holds an in-memory map from business id to the set of chunk strings that business has claimed.
 * The map is filled from the file backend at construction, and each later change is written back
 * through that backend. addChunk reads the business's world from the Businesses table, tests the
 * player's current chunk against every business's set, and claims the chunk only when no set holds
 * it and the player is in that world. removeChunk releases the chunk only if the given business
 * holds it. Chunks are compared by the "x,z,world" string from formatChunk, the same form the file
 * stores.
 */
package net.dortatix.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dortatix.backends.sql.Sql;
import net.dortatix.backends.sql.manipulate.Select;
import net.dortatix.backends.sql.manipulate.formats.FieldValueRelationsArgs;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public class Plots {
	private Map<Integer, Set<String>> map;
	private Sql sql;
	private net.dortatix.backends.file.Plots fileManager;
	
	public Plots(net.dortatix.backends.sql.Sql sql, net.dortatix.backends.file.Plots fileManager) {
		this.map = new HashMap<Integer, Set<String>>();
		this.sql = sql;
		this.fileManager = fileManager;
		loadFromFile(fileManager);
	}
	
	public boolean addChunk(Player p, int businessId) {
		// Run is a local class, so it reads p and businessId from addChunk. It is run directly,
		// not on a thread, so every check happens on the calling thread.
		class Run implements Runnable {
			private Map<Integer, Set<String>> map;
			private boolean inRightWorld = false;
			private boolean inWilderness = true;

			public Run(Map<Integer, Set<String>> map) {
				this.map = map;
			}
			
			public void run() {
				try {
					String world = "";
					
					String[] fields = {
						"World",
					};
		
					FieldValueRelationsArgs[] args = {
						new FieldValueRelationsArgs(
							"BusinessId", "==", Integer.toString(businessId)
						),
					};
		
					// Passing null links means no join, only a lookup on Businesses by id. The
					// Select thread is joined at once, so the caller blocks until the query ends.
					Select select = new Select("Businesses", fields, args, null, sql.getConnection());
					Thread thread = new Thread(select);
		
					thread.start();
					thread.join();
					// Moves to the first row. If no business has this id, the getString call
					// throws, the exception is printed and no chunk is claimed.
					select.getResult().next();
		
					world = select.getResult().getString(1);
					if(p.getWorld().getName().equals(select.getResult().getString(1))) {
						inRightWorld = true;
					}
		
					// Makes one Search per business, each testing whether that business's set
					// holds the player's chunk. A hit in any set counts as claimed, including a
					// hit in the requesting business's own set.
					Run.Search[] searches = new Search[map.keySet().toArray().length];
					Object[] keys = map.keySet().toArray();
					for(int i = 0; i < keys.length; i++) {
						searches[i] = new Search(
							map.get(keys[i]), formatChunk(p.getLocation().getChunk())
						);
					}
		
					List<Thread> threads = new ArrayList<Thread>();
					for(int i = 0; i < keys.length; i++) {
						threads.add(new Thread(searches[i]));
					}
		
					for(Thread i : threads) {
						i.start();
					}
		
					List<Boolean> finds = new ArrayList<>();
					for(int i = 0; i < threads.size(); i++) {
						threads.get(i).join();
						finds.add(searches[i].hasFoundMatch());
					}
		
					for(boolean i : finds) {
						if(i == true) {
							inWilderness = false;
							break;
						}
					}
		
					// There are three outcomes. A free chunk in the right world is claimed. A free
					// chunk in another world gets the world message. Any chunk already held, in
					// any world, gets the claimed message.
					if(inWilderness == true && inRightWorld == true) {
						Set<String> temp;
						// A business with no chunks yet gets a new set here, so its first claim
						// creates its entry.
						if(map.containsKey(businessId)) {
							temp = map.get(businessId);
						} else {
							temp = new HashSet<String>();
						}
						temp.add(formatChunk(p.getLocation().getChunk()));
						
						map.put(businessId, temp);
						fileManager.addChunk(p.getLocation().getChunk(), businessId);
					} else if(inWilderness == true && inRightWorld == false) {
						p.sendMessage(ChatColor.RED +
							"You need to be in the same world as the business you are in, which is: " +
								ChatColor.BLUE + world);
					} else {
						p.sendMessage(ChatColor.RED + "This chunk has been claimed by another business!");
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Simple class that checks if the string to search for is contained in a set of strings
			 */
			private class Search implements Runnable {
				private Set<String> set;
				private String elementToSearchFor;
				private boolean foundMatch;

				public Search(Set<String> set, String elementToSearchFor) {
					this.set = set;
					this.elementToSearchFor = elementToSearchFor;
				}

				public void run() {
					if(set.contains(elementToSearchFor)) {
						foundMatch = true;
					}
				}

				public boolean hasFoundMatch() {
					return this.foundMatch;
				}
			}
		}
		// The result of the claim is reported only through chat messages; the method returns true
		// whatever happens.
		new Run(map).run();
		return true;
	}
	
	public boolean removeChunk(Player p, int businessId) {
		if(map.containsKey(businessId)) {
			Set<String> temp = map.get(businessId);
			// Checking membership first means the file is rewritten only when a chunk is actually
			// removed. A miss, or an unknown business, returns false.
			if(temp.contains(formatChunk(p.getLocation().getChunk()))){
				temp.remove(formatChunk(p.getLocation().getChunk()));
				map.put(businessId, temp);
				fileManager.removeChunk(p.getLocation().getChunk(), businessId);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	private void loadFromFile(net.dortatix.backends.file.Plots fileManager) {
		map.putAll(fileManager.loadToMemorySet());
	}
	
	/**
	 * Must match the entry format in the file backend; otherwise chunks loaded from the file would
	 * never equal the live ones.
	 */
	private String formatChunk(Chunk chunk) {
		return chunk.getX() + "," + chunk.getZ() + "," + chunk.getWorld();
	}
}
