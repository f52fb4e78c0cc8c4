// Stand-in for the Paper API, written for SimpleAddons: configuration values under dotted paths over
// nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1)) : null;
    }

    /**
     * Sets a value, creating the sections on the way; null removes it. A map becomes a section.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value instanceof Map<?, ?> map ? sectionOf(map) : value);
            }
            return;
        }
        String key = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(key);
        if (child == null && value != null) {
            child = createSection(key);
        }
        if (child != null) {
            child.set(path.substring(dot + 1), value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number value ? value.longValue() : def;
    }

    /**
     * The values as plain nested maps, for writing out.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }

    private static ConfigurationSection sectionOf(Map<?, ?> map) {
        ConfigurationSection section = new ConfigurationSection();
        // Keys are taken whole, so a key holding a dot stays one key.
        map.forEach((key, value) -> section.values.put(String.valueOf(key),
                value instanceof Map<?, ?> nested ? sectionOf(nested) : value));
        return section;
    }
}
