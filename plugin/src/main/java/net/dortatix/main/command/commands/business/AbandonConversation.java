/*
 * Sends the player a "chat normally" notice when a conversation is abandoned through an
 * exact-match canceller, such as the "exit" escape sequence that the role conversations register.
 */
package net.dortatix.main.command.commands.business;

import org.bukkit.ChatColor;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.ConversationAbandonedEvent;
import org.bukkit.conversations.ConversationAbandonedListener;
import org.bukkit.conversations.ExactMatchConversationCanceller;

class AbandonConversation implements ConversationAbandonedListener {
    public void conversationAbandoned(ConversationAbandonedEvent event) {
        Conversable c = event.getContext().getForWhom();
        // A conversation that finishes on its own has no canceller, so this check fails and
        // nothing is sent.
        if (event.getCanceller() instanceof ExactMatchConversationCanceller) {
            c.sendRawMessage(ChatColor.DARK_GREEN + "You can now chat normally!");
        }
    }
}
