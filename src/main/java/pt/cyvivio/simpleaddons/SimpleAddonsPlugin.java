package pt.cyvivio.simpleaddons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameRules;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ClockTimeSkipEvent;
import org.bukkit.event.world.TimeSkipEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Plugin entry point for SimpleAddons.
 *
 * <p>The plugin owns lifecycle events, configuration access and Bukkit event
 * registration. Time-cycle math lives in {@link TimeCycleController} and
 * {@link TimeCycleMath}.
 */
public final class SimpleAddonsPlugin extends JavaPlugin implements Listener {
    /**
     * Offset within the 24,000-tick cycle that a sleep transition jumps to. TimeCycleController
     * keeps its own copy, and the two must stay equal.
     */
    private static final long NIGHT_START = 13_000L;
    /**
     * 36,000 ticks is 30 minutes at 1,200 ticks per minute. Config stores whole minutes, so plugin
     * defaults must stay multiples of 1,200.
     */
    private static final long PLUGIN_DEFAULT_DAY_DURATION = 36_000L;
    /**
     * 12,000 ticks is 10 minutes, the same rate as a vanilla night half.
     */
    private static final long PLUGIN_DEFAULT_NIGHT_DURATION = 12_000L;
    private static final String DEFAULTS_PATH = "defaults";
    private static final String MANUAL_WORLDS_PATH = "manual-worlds";

    /**
     * Keyed by world UUID. A world with no entry runs vanilla time.
     */
    private final Map<UUID, TimeCycleController> controllers = new HashMap<>();
    /**
     * Used only for worlds without a controller; a controller keeps its own pre-sleep time.
     */
    private final Map<UUID, Long> fullTimesBeforeSleep = new HashMap<>();
    /**
     * Players whose client time was fixed here. Only these are reset, so times set by other
     * plugins are left alone.
     */
    private final Set<UUID> playersWithFixedSleepTime = new HashSet<>();
    private BukkitTask cycleTask;
    private boolean pvpEnabled;
    private boolean creeperBlockDamageEnabled;
    private boolean cropDestructionEnabled;
    private boolean hoeHarvestEnabled;

    /**
     * Loads the configuration, registers the command and listeners, and starts the
     * per-tick task that advances the configured time cycles.
     */
    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Runs after saveDefaultConfig so a first start reads the bundled defaults.
        loadFeatureSettings();
        PluginCommand command = getCommand("simpleaddons");
        if (command == null) {
            getLogger().severe("The simpleaddons command was not found in plugin.yml.");
            // Returns before listeners or the tick task exist, so a disabled plugin leaves nothing
            // running.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        SimpleAddonsCommand executor = new SimpleAddonsCommand(this);
        command.setExecutor(executor);
        command.setTabCompleter(executor);
        getServer().getPluginManager().registerEvents(this, this);
        // Worlds already loaded get no WorldLoadEvent, so they are configured here. Later worlds
        // go through onWorldLoad.
        configureSleepingRules();
        loadConfiguredWorlds();
        // Starts after one tick and repeats every tick. Each controller advances by one server
        // tick per run.
        cycleTask = Bukkit.getScheduler().runTaskTimer(this, this::tickControllers, 1L, 1L);
        getLogger().info("SimpleAddons enabled.");
    }

    /**
     * Cancels the scheduled update, clears in-memory state and resets the player
     * times fixed during sleep.
     */
    @Override
    public void onDisable() {
        if (cycleTask != null) {
            // Cancelled before the maps are cleared so no tick runs against cleared state.
            cycleTask.cancel();
            cycleTask = null;
        }
        controllers.clear();
        fullTimesBeforeSleep.clear();
        resetAllPlayerTimes();
    }

    /**
     * Applies the sleeping rule and any configured time cycle to a newly loaded
     * world.
     */
    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        configureSleepingRule(event.getWorld());
        loadWorldIfConfigured(event.getWorld());
    }

    /**
     * Releases in-memory state for an unloaded world. The saved configuration is
     * kept.
     */
    @EventHandler
    public void onWorldUnload(WorldUnloadEvent event) {
        // Only memory is released; the next load rebuilds the controller from worlds.<uuid>.
        controllers.remove(event.getWorld().getUID());
        fullTimesBeforeSleep.remove(event.getWorld().getUID());
    }

    /**
     * Applies the configured sleep percentage to all worlds on enable/reload.
     */
    private void configureSleepingRules() {
        for (World world : Bukkit.getWorlds()) {
            configureSleepingRule(world);
        }
    }

    /**
     * Writes Bukkit's native sleeping-percentage rule for one world.
     */
    private void configureSleepingRule(World world) {
        world.setGameRule(GameRules.PLAYERS_SLEEPING_PERCENTAGE, getSleepingPercentage());
    }

    /**
     * Allows bed use during daytime storms by moving the world to the start of the
     * night while the player's client keeps showing the previous time. If the
     * player is not sleeping one tick later, the transition is rolled back.
     */
    @EventHandler
    public void onStormBedEnter(PlayerBedEnterEvent event) {
        World world = event.getPlayer().getWorld();
        // Read before beginSleepTransition moves the world, so the client can stay on the daytime
        // value.
        long clientTimeBeforeSleep = world.getTime();
        if (!isStormDaytimeSleepEnabled() || !world.hasStorm() || !world.isDayTime()
                || event.enterAction().problem() != null) {
            return;
        }
        if (beginSleepTransition(world)) {
            // Absolute, non-relative player time: the client shows the pre-jump time and does not
            // advance with the world.
            event.getPlayer().setPlayerTime(clientTimeBeforeSleep, false);
            playersWithFixedSleepTime.add(event.getPlayer().getUniqueId());
            event.setUseBed(Event.Result.ALLOW);
            // One tick later, a player who did not fall asleep rolls the world and their client
            // time back.
            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (!event.getPlayer().isSleeping()) {
                    cancelSleepTransition(world);
                    resetPlayerTime(event.getPlayer());
                }
            }, 1L);
        }
    }

    /**
     * Restores the previous world time for a player who leaves bed early.
     */
    @EventHandler
    public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
        // onTimeSkip clears the pending state first, so leaving bed after a completed skip finds
        // nothing to restore. While another player still sleeps, the night stays for their skip.
        World world = event.getPlayer().getWorld();
        if (world.getPlayers().stream().noneMatch(player -> player != event.getPlayer() && player.isSleeping())) {
            cancelSleepTransition(world);
        }
        resetPlayerTime(event.getPlayer());
    }

    /**
     * Implements the simple PvP flag by preventing direct player melee damage or
     * damage from a player-fired projectile. Environmental or mob damage is not
     * treated as player-vs-player damage even when the victim is a player.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerDamagedByPlayer(EntityDamageByEntityEvent event) {
        // Also covers projectiles whose shooter is a player.
        if (!pvpEnabled && event.getEntity() instanceof Player && isPlayerDamage(event.getDamager())) {
            event.setCancelled(true);
        }
    }

    /**
     * Removes block damage and block drops from creeper explosions when block
     * damage is disabled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onCreeperExplode(EntityExplodeEvent event) {
        if (!creeperBlockDamageEnabled && event.getEntity() instanceof Creeper) {
            // Clearing the list and setting yield to zero means no block is destroyed and nothing
            // drops from the blast.
            event.blockList().clear();
            event.setYield(0.0F);
        }
    }

    /**
     * Prevents creepers from destroying dropped items when block damage is
     * disabled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onCreeperDamagesItem(EntityDamageByEntityEvent event) {
        // Dropped items are entities hit by the explosion, so they are protected separately from
        // blocks.
        if (!creeperBlockDamageEnabled && event.getEntity() instanceof Item && event.getDamager() instanceof Creeper) {
            event.setCancelled(true);
        }
    }

    /**
     * Stops living entities, players included, from trampling farmland when crop
     * destruction is disabled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityTramplesFarmland(EntityChangeBlockEvent event) {
        // Non-living entities are not stopped, and living entities changing other block types are
        // not affected.
        if (!cropDestructionEnabled && event.getEntity() instanceof LivingEntity
                && event.getBlock().getType() == Material.FARMLAND) {
            event.setCancelled(true);
        }
    }

    /**
     * Right-clicking a fully grown crop with a hoe harvests and replants it. One
     * seed is taken from the drops for the replanting; the rest is dropped.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHoeHarvest(PlayerInteractEvent event) {
        if (!hoeHarvestEnabled || event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getClickedBlock() == null || !isHoe(event.getItem())) {
            return;
        }

        Block cropBlock = event.getClickedBlock();
        // Only a crop at its maximum age is harvested; younger crops fall through to normal
        // interaction.
        if (!(cropBlock.getBlockData() instanceof Ageable crop) || crop.getAge() != crop.getMaximumAge()) {
            return;
        }

        Material seed = getSeedForCrop(cropBlock.getType());
        // Ageable blocks without a seed mapping are left to vanilla.
        if (seed == null) {
            return;
        }

        // Drops are computed for the used tool and player. They are copied into a list owned here
        // because takeOneSeed lowers stack amounts.
        Collection<ItemStack> drops = new ArrayList<>(cropBlock.getDrops(event.getItem(), event.getPlayer()));
        // With no seed in the drops, the block is left unchanged and the event is not cancelled.
        if (!takeOneSeed(drops, seed)) {
            return;
        }

        crop.setAge(0);
        // The age change only takes effect once the modified data is written back to the block.
        cropBlock.setBlockData(crop);
        for (ItemStack drop : drops) {
            // A seed stack reduced to zero by takeOneSeed is not dropped.
            if (drop.getAmount() > 0) {
                cropBlock.getWorld().dropItemNaturally(cropBlock.getLocation(), drop);
            }
        }
        event.setCancelled(true);
    }

    /**
     * Finishes a pending sleep transition on a night skip, resets fixed player
     * times once the event has returned and optionally clears the weather.
     */
    @EventHandler(ignoreCancelled = true)
    public void onTimeSkip(TimeSkipEvent event) {
        // Only sleeping skips are handled; other skip reasons leave sleep state and weather
        // untouched.
        if (event.getSkipReason() != ClockTimeSkipEvent.SkipReason.NIGHT_SKIP) {
            return;
        }

        World world = event.getWorld();
        // Completed before players wake, so the following bed-leave events do not roll back the
        // skip.
        completeSleepTransition(world, event.getSkipAmount());
        // Deferred to the next tick so clients switch back to world time after the skip is
        // applied.
        Bukkit.getScheduler().runTask(this, () -> resetPlayerTimes(world));

        if (isWeatherClearingAfterSleepEnabled() && (world.hasStorm() || world.isThundering())) {
            clearWeather(world);
        }
    }

    private static void clearWeather(World world) {
        world.setStorm(false);
        world.setThundering(false);
    }

    /**
     * Moves the world to the night start of its current day so vanilla sleeping
     * logic can proceed. Returns false if a transition is already pending.
     */
    private boolean beginSleepTransition(World world) {
        TimeCycleController controller = getController(world);
        // Controller worlds track pre-sleep time inside the controller, not in
        // fullTimesBeforeSleep.
        if (controller != null) {
            return controller.beginSleepTransition();
        }
        if (fullTimesBeforeSleep.containsKey(world.getUID())) {
            // Another bed entry while a transition is pending returns false and does not reset the
            // saved time.
            return false;
        }
        fullTimesBeforeSleep.put(world.getUID(), world.getFullTime());
        // floorDiv rounds toward negative infinity, so the start of the current day is found for
        // negative times too. Example: 50,000 becomes 48,000 + 13,000 = 61,000.
        long nightStart = Math.floorDiv(world.getFullTime(), TimeCycleMath.CYCLE_LENGTH)
                * TimeCycleMath.CYCLE_LENGTH + NIGHT_START;
        world.setFullTime(nightStart);
        return true;
    }

    /**
     * Clears the pending sleep state after Bukkit reports the night skip.
     */
    private void completeSleepTransition(World world, long skippedTicks) {
        TimeCycleController controller = getController(world);
        if (controller != null) {
            controller.completeSleepTransition(skippedTicks);
        }
        // Removed unconditionally; for controller worlds there is no entry and this does nothing.
        fullTimesBeforeSleep.remove(world.getUID());
    }

    /**
     * Rolls a failed sleep attempt back to the world time before the transition
     * began.
     */
    private void cancelSleepTransition(World world) {
        TimeCycleController controller = getController(world);
        // A controller that is not waiting falls through to the map, which holds no entry for
        // controller worlds.
        if (controller != null && controller.isWaitingForSleep()) {
            controller.cancelSleepTransition();
            return;
        }
        Long fullTimeBeforeSleep = fullTimesBeforeSleep.remove(world.getUID());
        if (fullTimeBeforeSleep != null) {
            world.setFullTime(fullTimeBeforeSleep);
        }
    }

    private void resetPlayerTimes(World world) {
        for (Player player : world.getPlayers()) {
            resetPlayerTime(player);
        }
    }

    private void resetAllPlayerTimes() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            resetPlayerTime(player);
        }
    }

    private void resetPlayerTime(Player player) {
        // remove returns true only once per fixed player, so repeated resets do not touch the
        // player again.
        if (playersWithFixedSleepTime.remove(player.getUniqueId())) {
            player.resetPlayerTime();
        }
    }

    /**
     * Finds the simulation state for a world without creating one implicitly.
     */
    TimeCycleController getController(World world) {
        return controllers.get(world.getUID());
    }

    /**
     * Creates or updates the live controller and saves the durations, which are
     * given in ticks and stored in whole minutes.
     */
    void enableCycle(World world, long dayDuration, long nightDuration) {
        TimeCycleController controller = controllers.get(world.getUID());
        if (controller == null) {
            // The constructor and setDurations throw IllegalArgumentException for non-positive
            // durations before anything is saved.
            controllers.put(world.getUID(), new TimeCycleController(world, dayDuration, nightDuration));
        } else {
            controller.setDurations(dayDuration, nightDuration);
        }
        // Saving uses integer division by 1,200: 1,500 ticks is stored as 1 minute and reloads as
        // 1,200 ticks.
        saveWorldConfiguration(world, dayDuration, nightDuration);
    }

    /**
     * Removes the active controller while remembering the disabled preference.
     */
    void disableCycle(World world) {
        controllers.remove(world.getUID());
        String path = worldPath(world.getUID());
        // The entry is kept with enabled false. worlds.<uuid> takes precedence, so manual-worlds
        // and defaults cannot turn the cycle back on after a reload.
        ConfigurationSection section = getConfig().getConfigurationSection(path);
        if (section == null) {
            section = getConfig().createSection(path);
        }
        section.set("name", world.getName());
        section.set("enabled", false);
        section.set("day-duration-minutes", null);
        section.set("night-duration-minutes", null);
        saveConfig();
    }

    void resetCycleToPluginDefaults(World world) {
        enableCycle(world, PLUGIN_DEFAULT_DAY_DURATION, PLUGIN_DEFAULT_NIGHT_DURATION);
    }

    /**
     * Supplies the duration shown for editing: the active value first, otherwise
     * the plugin's default.
     */
    long getDurationForEditing(World world, boolean day) {
        TimeCycleController controller = getController(world);
        if (controller != null) {
            return day ? controller.dayDuration() : controller.nightDuration();
        }
        return day ? getPluginDefaultDayDurationTicks() : getPluginDefaultNightDurationTicks();
    }

    boolean supportsTimeCycle(World world) {
        // Only overworld-type worlds get a cycle.
        return world.getEnvironment() == World.Environment.NORMAL;
    }

    /**
     * Reloads config.yml, feature settings and sleeping configuration and tears
     * down all in-memory simulations before rebuilding them from the saved
     * configuration.
     */
    void reloadCycles() {
        reloadConfig();
        loadFeatureSettings();
        configureSleepingRules();
        // Cleared first so worlds now disabled lose their controller. Rebuilt controllers start
        // from each world's current full time.
        controllers.clear();
        loadConfiguredWorlds();
    }

    /**
     * Callback for the single server-wide scheduled task; a per-world failure is
     * logged and does not prevent other worlds from advancing.
     */
    private void tickControllers() {
        for (TimeCycleController controller : controllers.values()) {
            // Catching per controller keeps one failing world from stopping the others in this
            // tick.
            try {
                controller.tick();
            } catch (RuntimeException exception) {
                getLogger().log(Level.SEVERE,
                        "Could not update the time cycle for world " + controller.world().getName() + ".", exception);
            }
        }
    }

    /**
     * Rebuilds controllers for all currently loaded worlds.
     */
    private void loadConfiguredWorlds() {
        for (World world : Bukkit.getWorlds()) {
            loadWorldIfConfigured(world);
        }
    }

    /**
     * Reads the world's settings from the UUID map, then from the name-based
     * overrides, then from the global defaults.
     */
    private void loadWorldIfConfigured(World world) {
        if (!supportsTimeCycle(world)) {
            return;
        }

        String manualPath = MANUAL_WORLDS_PATH + "." + world.getName();
        String savedPath = worldPath(world.getUID());
        // Precedence: worlds.<uuid>, then manual-worlds.<name>, then defaults. A missing enabled
        // key counts as enabled.
        String path = getConfig().contains(savedPath) ? savedPath
                : getConfig().contains(manualPath) ? manualPath : DEFAULTS_PATH;
        if (!getConfig().getBoolean(path + ".enabled", true)) {
            return;
        }

        // A zero result marks an invalid setting, which isValidDuration rejects below.
        long dayDuration = getConfiguredDurationTicks(path, "day", PLUGIN_DEFAULT_DAY_DURATION);
        long nightDuration = getConfiguredDurationTicks(path, "night", PLUGIN_DEFAULT_NIGHT_DURATION);
        if (TimeCycleMath.isValidDuration(dayDuration) && TimeCycleMath.isValidDuration(nightDuration)) {
            controllers.put(world.getUID(), new TimeCycleController(world, dayDuration, nightDuration));
        } else {
            getLogger().warning("The SimpleAddons configuration for " + world.getName()
                    + " contains an invalid duration and was ignored.");
        }
    }

    /**
     * Persists the chosen durations under the world's UUID.
     */
    private void saveWorldConfiguration(World world, long dayDuration, long nightDuration) {
        String path = worldPath(world.getUID());
        ConfigurationSection section = getConfig().getConfigurationSection(path);
        if (section == null) {
            section = getConfig().createSection(path);
        }
        section.set("name", world.getName());
        section.set("enabled", true);
        // Truncates to whole minutes; see enableCycle.
        section.set("day-duration-minutes", dayDuration / TimeCycleMath.TICKS_PER_MINUTE);
        section.set("night-duration-minutes", nightDuration / TimeCycleMath.TICKS_PER_MINUTE);
        saveConfig();
    }

    /**
     * Keeps all per-world YAML keys under the {@code worlds.<uuid>} namespace.
     */
    private static String worldPath(UUID worldId) {
        return "worlds." + worldId;
    }

    private long getConfiguredDurationTicks(String path, String part, long defaultTicks) {
        String minutesPath = path + "." + part + "-duration-minutes";
        try {
            return TimeCycleMath.minutesToTicks(
                    getConfig().getLong(minutesPath, defaultTicks / TimeCycleMath.TICKS_PER_MINUTE));
        } catch (IllegalArgumentException exception) {
            // Non-positive or overflowing minute values become 0, so the world is skipped with a
            // warning rather than failing the load.
            return 0L;
        }
    }

    /**
     * Reads Minecraft's native percentage. The default is zero so a single player
     * always satisfies it; configured values are constrained to 0..100.
     */
    int getSleepingPercentage() {
        int configuredPercentage = getConfig().getInt("sleep.players-sleeping-percentage", 0);
        // Out-of-range values are not clamped; they fall back to 0.
        if (configuredPercentage < 0 || configuredPercentage > 100) {
            getLogger().warning("sleep.players-sleeping-percentage must be between 0 and 100; using 0.");
            return 0;
        }
        return configuredPercentage;
    }

    boolean isStormDaytimeSleepEnabled() {
        return getConfig().getBoolean("sleep.allow-during-storm-in-day", true);
    }

    boolean isWeatherClearingAfterSleepEnabled() {
        return getConfig().getBoolean("sleep.clear-weather-after-skip", true);
    }

    boolean isPvpEnabled() {
        return pvpEnabled;
    }

    void setPvpEnabled(boolean enabled) {
        pvpEnabled = enabled;
        // Each setter changes the live flag and saves config.yml immediately, so the value
        // survives a reload.
        getConfig().set("features.pvp.enabled", enabled);
        saveConfig();
    }

    boolean isCreeperBlockDamageEnabled() {
        return creeperBlockDamageEnabled;
    }

    void setCreeperBlockDamageEnabled(boolean enabled) {
        creeperBlockDamageEnabled = enabled;
        getConfig().set("features.creeper-explosions.block-damage-enabled", enabled);
        saveConfig();
    }

    boolean isCropDestructionEnabled() {
        return cropDestructionEnabled;
    }

    void setCropDestructionEnabled(boolean enabled) {
        cropDestructionEnabled = enabled;
        getConfig().set("farming.crop-destruction-enabled", enabled);
        saveConfig();
    }

    boolean isHoeHarvestEnabled() {
        return hoeHarvestEnabled;
    }

    void setHoeHarvestEnabled(boolean enabled) {
        hoeHarvestEnabled = enabled;
        getConfig().set("farming.hoe-harvest-enabled", enabled);
        saveConfig();
    }

    private void loadFeatureSettings() {
        // Defaults when keys are missing: PvP on, creeper block damage off, trampling off, hoe
        // harvest on.
        pvpEnabled = getConfig().getBoolean("features.pvp.enabled", true);
        creeperBlockDamageEnabled = getConfig().getBoolean(
                "features.creeper-explosions.block-damage-enabled", false);
        cropDestructionEnabled = getConfig().getBoolean("farming.crop-destruction-enabled", false);
        hoeHarvestEnabled = getConfig().getBoolean("farming.hoe-harvest-enabled", true);
    }

    long getPluginDefaultDayDurationTicks() {
        return PLUGIN_DEFAULT_DAY_DURATION;
    }

    long getPluginDefaultNightDurationTicks() {
        return PLUGIN_DEFAULT_NIGHT_DURATION;
    }

    private static boolean isPlayerDamage(Entity damager) {
        if (damager instanceof Player) {
            return true;
        }
        return damager instanceof Projectile projectile && projectile.getShooter() instanceof Player;
    }

    /**
     * Treats any material whose name ends in {@code _HOE} as a hoe.
     */
    private static boolean isHoe(ItemStack item) {
        // An empty hand yields a null item, which is not a hoe.
        return item != null && item.getType().name().endsWith("_HOE");
    }

    /**
     * Maps a crop block to the seed item used to replant it, or null for blocks
     * that are not harvested this way.
     */
    private static Material getSeedForCrop(Material crop) {
        return switch (crop) {
            case WHEAT -> Material.WHEAT_SEEDS;
            // Carrots and potatoes replant from the crop item itself, so one harvested item is
            // used as the seed.
            case CARROTS -> Material.CARROT;
            case POTATOES -> Material.POTATO;
            case BEETROOTS -> Material.BEETROOT_SEEDS;
            case NETHER_WART -> Material.NETHER_WART;
            default -> null;
        };
    }

    /**
     * Removes one seed from the computed drops; returns false if the drops contain
     * no seed.
     */
    private static boolean takeOneSeed(Collection<ItemStack> drops, Material seed) {
        for (ItemStack drop : drops) {
            if (drop.getType() == seed && drop.getAmount() > 0) {
                // Only the first matching stack is reduced, and only by one.
                drop.setAmount(drop.getAmount() - 1);
                return true;
            }
        }
        return false;
    }
}
