// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Permissions set on one player by a plugin. */
public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    public void unsetPermission(String name) {
        permissions.remove(name);
    }

    public Map<String, Boolean> getPermissions() {
        return new HashMap<>(permissions);
    }
}
