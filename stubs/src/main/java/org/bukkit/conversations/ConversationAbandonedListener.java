// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** Hears of every end of a conversation. */
public interface ConversationAbandonedListener {
    void conversationAbandoned(ConversationAbandonedEvent event);
}
