// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    Logger getLogger();
}
