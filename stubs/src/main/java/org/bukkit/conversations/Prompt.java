// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** One question of a conversation; the answer gives the next prompt, or END_OF_CONVERSATION. */
public interface Prompt {
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    Prompt acceptInput(ConversationContext context, String input);
}
