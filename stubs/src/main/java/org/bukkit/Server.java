// Stand-in for the Bukkit server (see README): a small console server that loads the plugins in
// plugins/ as a Bukkit server does and plays the server's part for the lines typed on its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(null, message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server run in folder, which prints all it shows to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName();
                out.println("[" + record.getLevel() + "] " + (name == null || name.isEmpty() ? "" : "[" + name + "] ")
                    + ChatColor.stripColor(record.getMessage()));
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        server.loadPlugins();
        server.print(null, "Ready: join NAME, quit NAME, op NAME, tp NAME WORLD X Z, break NAME, NAME: TEXT, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line.trim());
        }
        server.stop();
        System.exit(0);
    }

    /** Loads each jar of plugins/ with a class loader of its own. */
    public void loadPlugins() throws IOException {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
    }

    /** Reads the plugin.yml that loader holds, makes its main class and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
            for (String name : description.getCommands()) {
                commands.put(name.toLowerCase(), new PluginCommand(name));
            }
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            getLogger().severe("Could not load a plugin: " + e);
            return null;
        }
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
        print(null, "Server stopped");
    }

    /** One console line: a server command, NAME: TEXT for a player, or a command for the console. */
    public void handle(String line) {
        String[] words = line.split("\\s+");
        Player player = words[0].endsWith(":") ? players.get(words[0].substring(0, words[0].length() - 1)) : null;
        if (line.isEmpty()) {
            return;
        }
        try {
            if (player != null) {
                typed(player, line.substring(words[0].length()).trim());
                return;
            }
            switch (words[0] + "/" + words.length) {
                case "join/2" -> join(words[1]);
                case "op/2" -> {
                    ops.add(words[1]);
                    print(null, words[1] + " is now an operator");
                }
                case "quit/2", "break/2", "tp/5" -> act(words);
                default -> {
                    // The event's cancel flag and command are never read, so the line always runs
                    // as typed. Bukkit skips a cancelled console command and runs the command the
                    // event was changed to.
                    pluginManager.callEvent(new ServerCommandEvent(line));
                    dispatch(console, line);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void join(String name) {
        if (players.containsKey(name)) {
            print(null, name + " is already online");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, name, id, new Location(getWorld("world"), 0, 0));
        players.put(name, player);
        print(null, name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void act(String[] words) {
        Player player = players.get(words[1]);
        if (player == null) {
            print(null, "No player named " + words[1] + " is online");
        } else if (words[0].equals("quit")) {
            players.remove(words[1]);
            pluginManager.callEvent(new PlayerQuitEvent(player));
            print(null, words[1] + " left the game");
        } else if (words[0].equals("tp")) {
            player.teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            print(null, words[1] + " is now in " + words[2] + " at " + words[3] + " " + words[4]);
        } else {
            BlockBreakEvent event = new BlockBreakEvent(player);
            pluginManager.callEvent(event);
            print(null, words[1] + (event.isCancelled() ? "'s block break was cancelled" : " broke a block"));
        }
    }

    /** What a player types: a command, an answer to an open conversation, or chat. */
    private void typed(Player player, String text) {
        if (text.startsWith("/")) {
            // The cancel flag and message of this event are ignored and the typed text is always
            // dispatched. Bukkit skips a cancelled command and runs the changed message.
            pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
            dispatch(player, text.substring(1));
        } else if (player.isConversing()) {
            player.acceptConversationInput(text);
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            // A cancelled chat event is still printed here, unlike Bukkit, which does not send a
            // cancelled message.
            pluginManager.callEvent(event);
            print(null, String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Prints a message, its colours left out, each line behind the name of the player it is for. */
    public void print(String to, String message) {
        for (String line : ChatColor.stripColor(message).split("\n")) {
            out.println(to == null ? line : "[" + to + "] " + line);
        }
    }

    public Logger getLogger() {
        return Logger.getLogger("");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Any name makes a world on first use, whereas Bukkit returns null for a world that is not
     * loaded.
     */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }
}
