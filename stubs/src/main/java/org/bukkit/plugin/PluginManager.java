// Stand-in for the Paper API, written for SimpleAddons: registers listeners, fires events and disables
// plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method, boolean ignoreCancelled) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Registers each public method marked @EventHandler that takes one event.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler marker = method.getAnnotation(EventHandler.class);
            if (marker != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, marker.ignoreCancelled()));
            }
        }
    }

    /**
     * Hands the event to every handler that takes its type; a handler with ignoreCancelled is
     * skipped once the event is cancelled.
     */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event) || handler.ignoreCancelled()
                    && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException exception) {
                Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass "
                        + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), exception);
            }
        }
    }

    /**
     * Calls onDisable, cancels the plug-in's tasks and drops its listeners.
     */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            Bukkit.getScheduler().cancelTasks(plugin);
            handlers.removeIf(handler -> handler.plugin() == plugin);
        }
    }
}
