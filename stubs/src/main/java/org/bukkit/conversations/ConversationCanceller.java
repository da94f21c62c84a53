// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** Ends a conversation early when an answer calls for it. */
public interface ConversationCanceller {
    boolean cancelBasedOnInput(ConversationContext context, String input);
}
