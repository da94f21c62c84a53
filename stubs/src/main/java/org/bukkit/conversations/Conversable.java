// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** Who a conversation talks to. */
public interface Conversable {
    void sendRawMessage(String message);

    void beginConversation(Conversation conversation);

    void abandonConversation(Conversation conversation);
}
