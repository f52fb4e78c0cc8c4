// Stand-in for the Paper API, written for SimpleAddons: the base of a plug-in, with its data folder,
// config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Called by the server once, right after it creates the plug-in.
     */
    public final void init(Server owner, String pluginName, File folder) {
        server = owner;
        name = pluginName;
        dataFolder = folder;
        logger = Logger.getLogger(pluginName);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Calls onEnable or onDisable when the state changes.
     */
    public final void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            if (value) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final Logger getLogger() {
        return logger;
    }

    /**
     * The command declared in plugin.yml, or null.
     */
    public PluginCommand getCommand(String commandName) {
        return server.getPluginCommand(commandName);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = FileConfiguration.load(configFile());
        } catch (IOException | RuntimeException exception) {
            logger.log(Level.SEVERE, "Could not load " + configFile(), exception);
            config = new FileConfiguration();
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Could not save " + configFile(), exception);
        }
    }

    /**
     * Copies the config.yml bundled in the plug-in when none is there yet.
     */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (bundled == null) {
                throw new IOException("config.yml is not bundled in " + name);
            }
            dataFolder.mkdirs();
            Files.copy(bundled, file.toPath());
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Could not save " + file, exception);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
