// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), GREEN('a'), BLUE('9'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    MAGIC('k'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** The text without its colour codes, as a console shows it. */
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
