/*
 * Holds one player's state for the plugin as a mutable record: a Bukkit Player handle, identity
 * strings, a money balance, a business and a role in it, and an online flag, all set by the
 * constructor and changeable through setters that do no checks.
 */
package net.dortatix.main.object;

import org.bukkit.entity.Player;

public class McePlayer {
    /**
     * Live Bukkit entity kept apart from playerUUID and playerIGN; nothing here keeps them
     * matching, so callers that replace one must update the others.
     */
    private Player mcPlayer;
    private String playerUUID;
    private String playerIGN;
    /**
     * Integer amount stored as a long; setBalance stores any value unchanged, including negatives.
     */
    private long balance;
    private String businessRole;
    private String business;
    /**
     * Stored separately from mcPlayer; setOnline only changes this flag.
     */
    private boolean isOnline;

    public McePlayer(Player mcPlayer, String playerUUID, String playerIGN, long balance, String businessRole, String business, boolean isOnline) {
        this.mcPlayer = mcPlayer;
        this.playerUUID = playerUUID;
        this.playerIGN = playerIGN;
        this.balance = balance;
        this.businessRole = businessRole;
        this.business = business;
        this.isOnline = isOnline;
    }

    // Getters and setters
    public Player getMcPlayer() {
        return mcPlayer;
    }

    public void setMcPlayer(Player mcPlayer) {
        this.mcPlayer = mcPlayer;
    }

    public String getPlayerUUID() {
        return playerUUID;
    }

    public void setPlayerUUID(String playerUUID) {
        this.playerUUID = playerUUID;
    }

    public String getPlayerIGN() {
        return playerIGN;
    }

    public void setPlayerIGN(String playerIGN) {
        this.playerIGN = playerIGN;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getBusinessRole() {
        return businessRole;
    }

    public void setBusinessRole(String businessRole) {
        this.businessRole = businessRole;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
