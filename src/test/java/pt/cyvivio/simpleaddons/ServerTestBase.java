package pt.cyvivio.simpleaddons;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as a server owner does: the stand-in server, started in a temporary folder with
 * the worlds world, world_nether and world_the_end, loads it from plugin.yml and enables it. Alex
 * is a player in the overworld without op.
 */
abstract class ServerTestBase {
    static final String NO_ADMIN = "§cYou need the simpleaddons.admin permission to manage another world or global settings.";

    @TempDir
    File folder;
    Server server;
    SimpleAddonsPlugin plugin;
    World world;
    World nether;
    World end;
    Player alex;
    ConsoleCommandSender console;
    /**
     * Every message that the plug-in logged.
     */
    final List<String> logged = new ArrayList<>();

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(folder);
        world = server.createWorld("world", World.Environment.NORMAL);
        nether = server.createWorld("world_nether", World.Environment.NETHER);
        end = server.createWorld("world_the_end", World.Environment.THE_END);
        alex = server.addPlayer("Alex", world);
        console = server.getConsoleSender();
        plugin = (SimpleAddonsPlugin) server.loadPlugin(getClass().getClassLoader());
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.setEnabled(true);
    }

    @AfterEach
    void stopServer() {
        server.stop();
        for (Handler handler : plugin.getLogger().getHandlers()) {
            plugin.getLogger().removeHandler(handler);
        }
    }

    /**
     * Stops the server and starts a new one in the same folder.
     */
    void restart() throws Exception {
        stopServer();
        startServer();
    }

    /**
     * Runs a console or chat command line and returns what it sent back to the sender.
     */
    List<String> run(CommandSender sender, String commandLine) {
        int before = messages(sender).size();
        server.dispatchCommand(sender, commandLine);
        List<String> all = messages(sender);
        return all.subList(before, all.size());
    }

    private static List<String> messages(CommandSender sender) {
        return sender instanceof Player player ? player.getMessages() : ((ConsoleCommandSender) sender).getMessages();
    }

    /**
     * Game ticks that the world's clock moves over the given server ticks.
     */
    long advance(World target, int serverTicks) {
        long start = target.getFullTime();
        for (int i = 0; i < serverTicks; i++) {
            server.tick();
        }
        return target.getFullTime() - start;
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    File configFile() {
        return new File(folder, "plugins/SimpleAddons/config.yml");
    }

    String config() throws IOException {
        return Files.readString(configFile().toPath());
    }

    /**
     * Edits config.yml by hand, replacing one piece of its text.
     */
    void editConfig(String from, String to) throws IOException {
        String text = config();
        if (!text.contains(from)) {
            throw new IllegalStateException("config.yml does not hold " + from);
        }
        Files.writeString(configFile().toPath(), text.replace(from, to));
    }
}
