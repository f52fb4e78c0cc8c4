// Stand-in for the Paper API, written for SimpleAddons: the server console, which holds every
// permission and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public final class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        // Colour codes are left out of the printed line.
        System.out.println(message.replaceAll("§.", ""));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /**
     * Every message received so far, for the host to read.
     */
    public List<String> getMessages() {
        return List.copyOf(messages);
    }
}
