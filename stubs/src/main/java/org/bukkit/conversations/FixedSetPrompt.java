// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

import java.util.List;

/** A prompt that takes one of a few fixed answers. */
public abstract class FixedSetPrompt extends ValidatingPrompt {
    protected final List<String> fixedSet;

    public FixedSetPrompt(String... fixedSet) {
        this.fixedSet = List.of(fixedSet);
    }

    @Override
    protected boolean isInputValid(ConversationContext context, String input) {
        return fixedSet.contains(input);
    }
}
