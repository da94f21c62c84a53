// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

import java.math.BigDecimal;

/** A prompt that takes a number, which isNumberValid may refuse. */
public abstract class NumericPrompt extends ValidatingPrompt {
    @Override
    protected boolean isInputValid(ConversationContext context, String input) {
        return parse(input) != null && isNumberValid(context, parse(input));
    }

    protected boolean isNumberValid(ConversationContext context, Number input) {
        return true;
    }

    @Override
    protected Prompt acceptValidatedInput(ConversationContext context, String input) {
        return acceptValidatedInput(context, parse(input));
    }

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Number input);

    @Override
    protected String getFailedValidationText(ConversationContext context, String invalidInput) {
        Number number = parse(invalidInput);
        return number == null ? getInputNotNumericText(context, invalidInput) : getFailedValidationText(context, number);
    }

    protected String getInputNotNumericText(ConversationContext context, String invalidInput) {
        return null;
    }

    protected String getFailedValidationText(ConversationContext context, Number invalidInput) {
        return null;
    }

    /**
     * In this stub every number comes back as a BigDecimal, whereas Bukkit's NumericPrompt gives
     * other Number types, such as Integer for a whole number.
     */
    private static Number parse(String input) {
        try {
            return new BigDecimal(input.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
