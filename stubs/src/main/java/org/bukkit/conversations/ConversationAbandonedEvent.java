// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** The end of a conversation: the canceller that ended it, or null when its last prompt did. */
public class ConversationAbandonedEvent {
    private final ConversationContext context;
    private final ConversationCanceller canceller;

    public ConversationAbandonedEvent(ConversationContext context, ConversationCanceller canceller) {
        this.context = context;
        this.canceller = canceller;
    }

    public ConversationContext getContext() {
        return context;
    }

    public ConversationCanceller getCanceller() {
        return canceller;
    }
}
