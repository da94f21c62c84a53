/*
 * Builds the chat prefix for every role conversation line: a dark green "[MCE Role Manipulator]"
 * tag framed by scrambled MAGIC characters, with resets so the formatting does not carry over.
 */
package net.dortatix.main.command.commands.business;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;

class ConversationPrefix implements org.bukkit.conversations.ConversationPrefix {
    public String getPrefix(ConversationContext context) {
        return ChatColor.DARK_GREEN + "" + ChatColor.MAGIC +
                "III" + ChatColor.RESET + ChatColor.DARK_GREEN + "[MCE Role Manipulator]" + ChatColor.DARK_GREEN +ChatColor.MAGIC + "III " + ChatColor.RESET;
    }
}
