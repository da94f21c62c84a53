// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

/** A prompt that takes any text. */
public abstract class StringPrompt implements Prompt {
}
