// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** Ends a conversation when the answer is exactly the escape sequence. */
public class ExactMatchConversationCanceller implements ConversationCanceller {
    private final String escapeSequence;

    public ExactMatchConversationCanceller(String escapeSequence) {
        this.escapeSequence = escapeSequence;
    }

    @Override
    public boolean cancelBasedOnInput(ConversationContext context, String input) {
        return input.equals(escapeSequence);
    }
}
