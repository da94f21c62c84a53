// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.conversations;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Who a conversation is with, and the answers its prompts keep. */
public class ConversationContext {
    private final Conversable forWhom;
    private final Map<Object, Object> sessionData = new ConcurrentHashMap<>();

    public ConversationContext(Conversable forWhom) {
        this.forWhom = forWhom;
    }

    public Conversable getForWhom() {
        return forWhom;
    }

    public Object getSessionData(Object key) {
        return sessionData.get(key);
    }

    public void setSessionData(Object key, Object value) {
        sessionData.put(key, value);
    }
}
