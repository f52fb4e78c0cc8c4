// Stand-in for the Paper server, written for SimpleAddons: loads plug-ins from their plugin.yml, holds
// worlds and players, ticks 20 times a second, and runs console lines as commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private static final long TICK_MILLIS = 50L;

    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    /**
     * The default that plugin.yml declares for each permission: true, false, op or not op.
     */
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = Logger.getLogger("Server");

    /**
     * A server running in the given folder; plug-ins keep their data under plugins/ there.
     */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Starts a server in the working folder with the three default worlds and the plug-in jars
     * named on the command line, until "stop" or the end of input.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.createWorld("world", World.Environment.NORMAL);
        server.createWorld("world_nether", World.Environment.NETHER);
        server.createWorld("world_the_end", World.Environment.THE_END);
        for (String jar : args) {
            URL url = new File(jar).toURI().toURL();
            server.loadPlugin(new URLClassLoader(new URL[] {url}, Server.class.getClassLoader())).setEnabled(true);
        }

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException exception) {
                server.logger.warning("Console input failed: " + exception.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.logger.info("Done. Type a command, or stop.");

        // Commands run on this thread between ticks, as on the game's main thread.
        while (true) {
            long start = System.currentTimeMillis();
            server.tick();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equalsIgnoreCase("stop")) {
                    server.stop();
                    return;
                }
                server.dispatchCommand(server.console, line);
            }
            Thread.sleep(Math.max(0L, TICK_MILLIS - (System.currentTimeMillis() - start)));
        }
    }

    /**
     * Reads plugin.yml through the loader, creates the plug-in's main class and declares its
     * commands and permissions. The plug-in is enabled with setEnabled(true).
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Map<String, Object> declaredCommands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String command : declaredCommands.keySet()) {
            commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(plugin));
        }
        Map<String, Map<String, Object>> permissions =
                (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, settings) ->
                permissionDefaults.put(permission, String.valueOf(settings.get("default"))));
        plugins.add(plugin);
        return plugin;
    }

    /**
     * Disables every plug-in, as the server does when it stops.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            pluginManager.disablePlugin(plugin);
        }
    }

    /**
     * One server tick: worlds with a clock advance by one, as the daylight cycle does, then the due
     * tasks run.
     */
    public void tick() {
        for (World world : getWorlds()) {
            if (world.getEnvironment() == World.Environment.NORMAL) {
                world.setFullTime(world.getFullTime() + 1L);
            }
        }
        scheduler.tick();
    }

    /**
     * Runs a command line such as "simpleaddons status" for the sender.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            if (!words[0].isEmpty()) {
                sender.sendMessage("Unknown command: " + words[0]);
            }
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Creates and loads a world; plug-ins hear of it through a WorldLoadEvent.
     */
    public World createWorld(String name, World.Environment environment) {
        World world = new World(name, environment);
        worlds.put(name, world);
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    public void unloadWorld(World world) {
        pluginManager.callEvent(new WorldUnloadEvent(world));
        worlds.remove(world.getName());
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /**
     * A player who joins in the given world.
     */
    public Player addPlayer(String name, World world) {
        Player player = new Player(name, world);
        players.add(player);
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    /**
     * The default that plugin.yml declares for the permission, else only an op holds it.
     */
    public boolean isPermittedByDefault(String permission, boolean op) {
        String declared = permissionDefaults.getOrDefault(permission, "op");
        return switch (declared.toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }
}
