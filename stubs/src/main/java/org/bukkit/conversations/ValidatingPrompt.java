// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** A prompt that checks each answer; a refused answer is told why and the prompt is asked again. */
public abstract class ValidatingPrompt implements Prompt {
    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        if (isInputValid(context, input)) {
            return acceptValidatedInput(context, input);
        }
        String failed = getFailedValidationText(context, input);
        if (failed != null) {
            context.getForWhom().sendRawMessage(failed);
        }
        return this;
    }

    protected abstract boolean isInputValid(ConversationContext context, String input);

    protected abstract Prompt acceptValidatedInput(ConversationContext context, String input);

    protected String getFailedValidationText(ConversationContext context, String invalidInput) {
        return null;
    }
}
