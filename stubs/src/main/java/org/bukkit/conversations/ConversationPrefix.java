// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** Text put before each prompt. */
public interface ConversationPrefix {
    String getPrefix(ConversationContext context);
}
