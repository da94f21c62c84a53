// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Builds conversations that share one set of settings. */
public class ConversationFactory {
    private Prompt firstPrompt;
    private ConversationPrefix prefix = context -> "";
    private boolean localEcho = true;
    private String playerOnlyMessage;
    private final List<ConversationCanceller> cancellers = new ArrayList<>();
    private final List<ConversationAbandonedListener> abandonedListeners = new ArrayList<>();

    /**
     * This stub ignores the plugin argument, whereas Bukkit keeps the plugin for a conversation's
     * inactivity timeout.
     */
    public ConversationFactory(Plugin plugin) {
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withPrefix(ConversationPrefix prefix) {
        this.prefix = prefix;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        this.localEcho = localEcho;
        return this;
    }

    public ConversationFactory withEscapeSequence(String escapeSequence) {
        cancellers.add(new ExactMatchConversationCanceller(escapeSequence));
        return this;
    }

    public ConversationFactory thatExcludesNonPlayersWithMessage(String playerOnlyMessage) {
        this.playerOnlyMessage = playerOnlyMessage;
        return this;
    }

    public ConversationFactory addConversationAbandonedListener(ConversationAbandonedListener listener) {
        abandonedListeners.add(listener);
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        return new Conversation(forWhom, firstPrompt, prefix, localEcho, playerOnlyMessage,
            new ArrayList<>(cancellers), new ArrayList<>(abandonedListeners));
    }
}
