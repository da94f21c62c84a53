// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.Conversation;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/** An online player of the stand-in server. */
public class Player implements CommandSender, Conversable {
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();
    private volatile Location location;
    private volatile Conversation conversation;

    public Player(Server server, String name, UUID uniqueId, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * In this stub the display name is always the plain name, whereas in Bukkit it can be changed
     * with setDisplayName and may differ from it.
     */
    public String getDisplayName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location to) {
        location = to;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public void sendRawMessage(String message) {
        server.print(name, message);
    }

    public boolean isOp() {
        return server.isOp(name);
    }

    /** Names are compared without case; the newest attachment that sets the permission decides, else being op. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = null;
        for (PermissionAttachment attachment : attachments) {
            for (var entry : attachment.getPermissions().entrySet()) {
                if (entry.getKey().equalsIgnoreCase(permission)) {
                    value = entry.getValue();
                }
            }
        }
        return value == null ? isOp() : value;
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public void removeAttachment(PermissionAttachment attachment) {
        attachments.remove(attachment);
    }

    @Override
    public void beginConversation(Conversation conversation) {
        // A new conversation replaces the open one here, whereas Bukkit queues it behind the
        // conversation already open.
        this.conversation = conversation;
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        if (this.conversation == conversation) {
            this.conversation = null;
        }
    }

    public boolean isConversing() {
        return conversation != null;
    }

    public void acceptConversationInput(String input) {
        conversation.acceptInput(input);
    }
}
