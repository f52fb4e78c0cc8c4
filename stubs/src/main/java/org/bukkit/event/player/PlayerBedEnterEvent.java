// Stand-in for the Paper API, written for SimpleAddons: a player tries to enter a bed.
package org.bukkit.event.player;

import io.papermc.paper.block.bed.BedEnterAction;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Paper's event, this one is not Cancellable and carries no bed block.
 */
public final class PlayerBedEnterEvent extends Event {
    private final Player player;
    private final BedEnterAction enterAction;
    private Result useBed = Result.DEFAULT;

    public PlayerBedEnterEvent(Player player, BedEnterAction enterAction) {
        this.player = player;
        this.enterAction = enterAction;
    }

    public Player getPlayer() {
        return player;
    }

    public BedEnterAction enterAction() {
        return enterAction;
    }

    public Result useBed() {
        return useBed;
    }

    public void setUseBed(Result useBed) {
        this.useBed = useBed;
    }
}
