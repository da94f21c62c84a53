// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

import java.util.List;

import org.bukkit.entity.Player;

/** A run of prompts; while it is open, what its player types goes to it. */
public class Conversation {
    private final ConversationContext context;
    private final ConversationPrefix prefix;
    private final boolean localEcho;
    private final String playerOnlyMessage;
    private final List<ConversationCanceller> cancellers;
    private final List<ConversationAbandonedListener> abandonedListeners;
    private Prompt currentPrompt;

    Conversation(Conversable forWhom, Prompt firstPrompt, ConversationPrefix prefix, boolean localEcho,
            String playerOnlyMessage, List<ConversationCanceller> cancellers,
            List<ConversationAbandonedListener> abandonedListeners) {
        this.context = new ConversationContext(forWhom);
        this.currentPrompt = firstPrompt;
        this.prefix = prefix;
        this.localEcho = localEcho;
        this.playerOnlyMessage = playerOnlyMessage;
        this.cancellers = cancellers;
        this.abandonedListeners = abandonedListeners;
    }

    public void begin() {
        Conversable forWhom = context.getForWhom();
        if (playerOnlyMessage != null && !(forWhom instanceof Player)) {
            forWhom.sendRawMessage(playerOnlyMessage);
            return;
        }
        forWhom.beginConversation(this);
        outputPrompt();
    }

    public synchronized void acceptInput(String input) {
        if (localEcho) {
            context.getForWhom().sendRawMessage(prefix.getPrefix(context) + input);
        }
        for (ConversationCanceller canceller : cancellers) {
            if (canceller.cancelBasedOnInput(context, input)) {
                abandon(canceller);
                return;
            }
        }
        currentPrompt = currentPrompt.acceptInput(context, input);
        if (currentPrompt == Prompt.END_OF_CONVERSATION) {
            abandon(null);
        } else {
            outputPrompt();
        }
    }

    /**
     * Every prompt here waits for an answer before going on, whereas Bukkit moves straight past a
     * prompt whose blocksForInput is false.
     */
    private void outputPrompt() {
        context.getForWhom().sendRawMessage(prefix.getPrefix(context) + currentPrompt.getPromptText(context));
    }

    private void abandon(ConversationCanceller canceller) {
        context.getForWhom().abandonConversation(this);
        ConversationAbandonedEvent event = new ConversationAbandonedEvent(context, canceller);
        for (ConversationAbandonedListener listener : abandonedListeners) {
            listener.conversationAbandoned(event);
        }
    }
}
