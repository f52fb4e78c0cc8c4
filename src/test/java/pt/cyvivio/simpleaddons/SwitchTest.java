/*
 * Checks the four on/off switches, pvp, creeperDestruction, cropDestruction and hoeHarvest. It
 * fires events through the plugin manager and reads whether they were cancelled or changed, and it
 * runs the switch commands and then reads config.yml. Blocks and crops are built by small helpers
 * at one spot in the overworld, and dropped items show up as the world's entities. The bundled
 * defaults have PVP and hoe harvest on, and creeper and crop destruction off.
 */
package pt.cyvivio.simpleaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SwitchTest extends ServerTestBase {
    @Test
    void pvpOffCancelsDamageFromPlayersAndTheirArrowsOnly() throws Exception {
        // Steve is op, which lets him both read and change the switch, unlike Alex.
        Player steve = server.addPlayer("Steve", world);
        steve.setOp(true);
        Creeper creeper = new Creeper(world);
        assertEquals(List.of("§7pvp: §aenabled"), run(steve, "simpleaddons pvp"));
        assertFalse(fire(new EntityDamageByEntityEvent(steve, alex)).isCancelled());
        assertEquals(List.of("§cPVP disabled."), run(steve, "simpleaddons pvp off"));
        assertTrue(config().contains("pvp:\n    enabled: false"));
        // With PVP off, only a player hurting a player is cancelled, whether directly or through a
        // projectile the player shot; creeper attacks and a player hitting a creeper go through.
        assertTrue(fire(new EntityDamageByEntityEvent(steve, alex)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(new Projectile(world, steve), alex)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(creeper, alex)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(new Projectile(world, creeper), alex)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(steve, creeper)).isCancelled());
    }

    @Test
    void switchesRefusePlayersWithoutAdminAndValuesOtherThanOnOrOff() throws Exception {
        String before = config();
        for (String feature : List.of("pvp", "creeperDestruction", "cropDestruction", "hoeHarvest")) {
            // A bare switch name only reports the value, yet Alex is still refused.
            assertEquals(List.of(NO_ADMIN), run(alex, "simpleaddons " + feature), feature);
            // Anything other than on or off is refused; the config comparison after the loop shows
            // that nothing was written.
            assertEquals(List.of("§cUse on or off."), run(console, "simpleaddons " + feature + " maybe"), feature);
        }
        assertEquals(before, config());
    }

    @Test
    void creeperDestructionOffKeepsBlocksAndDroppedItems() throws Exception {
        Creeper creeper = new Creeper(world);
        Item dropped = new Item(world, new ItemStack(Material.DIRT, 1));
        // While the switch is off, a creeper blast loses its block list, its yield drops to 0, and
        // a creeper hurting a dropped item is cancelled.
        EntityExplodeEvent blast = fire(new EntityExplodeEvent(creeper, blocks(Material.DIRT), 1.0F));
        assertEquals(List.of(), blast.blockList());
        assertEquals(0.0F, blast.getYield());
        assertTrue(fire(new EntityDamageByEntityEvent(creeper, dropped)).isCancelled());
        // A blast from an entity that is not a creeper keeps its one block.
        assertEquals(1, fire(new EntityExplodeEvent(new Entity(world), blocks(Material.DIRT), 1.0F)).blockList().size());

        // Turning the switch on stores block-damage-enabled and leaves the next blast's block list
        // and its yield of 1.0 untouched.
        assertEquals(List.of("§eCreeper destruction enabled. Creepers can break blocks and ground items."),
                run(console, "simpleaddons creeperDestruction on"));
        assertTrue(config().contains("block-damage-enabled: true"));
        blast = fire(new EntityExplodeEvent(creeper, blocks(Material.DIRT), 1.0F));
        assertEquals(1, blast.blockList().size());
        assertEquals(1.0F, blast.getYield());
        assertFalse(fire(new EntityDamageByEntityEvent(creeper, dropped)).isCancelled());
    }

    @Test
    void cropDestructionOffStopsLivingEntitiesTramplingFarmland() throws Exception {
        Block farmland = block(Material.FARMLAND, new BlockData());
        // Only living entities changing farmland are stopped: Alex and the creeper are cancelled,
        // a plain entity is not, and a change to dirt is never touched.
        assertTrue(fire(new EntityChangeBlockEvent(alex, farmland)).isCancelled());
        assertTrue(fire(new EntityChangeBlockEvent(new Creeper(world), farmland)).isCancelled());
        assertFalse(fire(new EntityChangeBlockEvent(new Entity(world), farmland)).isCancelled());
        assertFalse(fire(new EntityChangeBlockEvent(alex, block(Material.DIRT, new BlockData()))).isCancelled());

        // Once on, the setting is stored as crop-destruction-enabled and Alex may trample again.
        assertEquals(List.of("§eCrop destruction enabled. Farmland can be trampled."),
                run(console, "simpleaddons cropDestruction on"));
        assertTrue(config().contains("crop-destruction-enabled: true"));
        assertFalse(fire(new EntityChangeBlockEvent(alex, farmland)).isCancelled());
    }

    @Test
    void hoeHarvestReplantsFullyGrownCropsAndDropsTheRestLessOneSeed() {
        // Both crops are at age 7 of 7, that is ripe; wheat drops one wheat and two seeds, carrots
        // one carrot.
        Block wheat = crop(Material.WHEAT, 7, new ItemStack(Material.WHEAT, 1), new ItemStack(Material.WHEAT_SEEDS, 2));
        Block carrots = crop(Material.CARROTS, 7, new ItemStack(Material.CARROT, 1));
        // Any hoe works: the click is cancelled and each crop is set back to age 0 in place.
        assertTrue(click(wheat, Action.RIGHT_CLICK_BLOCK, Material.IRON_HOE).isCancelled());
        assertTrue(click(carrots, Action.RIGHT_CLICK_BLOCK, Material.WOODEN_HOE).isCancelled());
        assertEquals(0, ((Ageable) wheat.getBlockData()).getAge());
        assertEquals(0, ((Ageable) carrots.getBlockData()).getAge());
        // The one carrot is the seed, so nothing of the carrots drops.
        assertEquals("[WHEAT x 1, WHEAT_SEEDS x 1]",
                world.getEntities().stream().map(entity -> ((Item) entity).getItemStack()).toList().toString());
    }

    @Test
    void hoeHarvestLeavesOtherCropsToolsAndClicksAlone() throws Exception {
        ItemStack seeds = new ItemStack(Material.WHEAT_SEEDS, 1);
        // Age 6 is not ripe, a stick is not a hoe, a left click is not a harvest, drops with no
        // seed leave nothing to replant, and a sweet berry bush is not handled; each stays
        // untouched.
        assertLeftAlone(crop(Material.WHEAT, 6, seeds), Action.RIGHT_CLICK_BLOCK, Material.IRON_HOE);
        assertLeftAlone(crop(Material.WHEAT, 7, seeds), Action.RIGHT_CLICK_BLOCK, Material.STICK);
        assertLeftAlone(crop(Material.WHEAT, 7, seeds), Action.LEFT_CLICK_BLOCK, Material.IRON_HOE);
        assertLeftAlone(crop(Material.WHEAT, 7, new ItemStack(Material.WHEAT, 1)), Action.RIGHT_CLICK_BLOCK, Material.IRON_HOE);
        assertLeftAlone(crop(Material.SWEET_BERRY_BUSH, 7, new ItemStack(Material.SWEET_BERRIES, 2)),
                Action.RIGHT_CLICK_BLOCK, Material.IRON_HOE);

        // Turning hoe harvest off stores hoe-harvest-enabled false and leaves even ripe wheat
        // alone.
        assertEquals(List.of("§eHoe harvest and automatic replanting disabled."), run(console, "simpleaddons hoeHarvest off"));
        assertTrue(config().contains("hoe-harvest-enabled: false"));
        assertLeftAlone(crop(Material.WHEAT, 7, seeds), Action.RIGHT_CLICK_BLOCK, Material.IRON_HOE);
    }

    /**
     * Left alone means an uncancelled click, an unchanged age and no items dropped into the world.
     */
    private void assertLeftAlone(Block crop, Action action, Material inHand) {
        int age = ((Ageable) crop.getBlockData()).getAge();
        assertFalse(click(crop, action, inHand).isCancelled());
        assertEquals(age, ((Ageable) crop.getBlockData()).getAge());
        assertEquals(List.of(), world.getEntities());
    }

    private PlayerInteractEvent click(Block clicked, Action action, Material inHand) {
        return fire(new PlayerInteractEvent(alex, action, new ItemStack(inHand, 1), clicked));
    }

    /**
     * Builds a crop at the given age, out of a maximum of 7, whose drops are the given stacks.
     */
    private Block crop(Material type, int age, ItemStack... drops) {
        Block crop = block(type, new Ageable(age, 7));
        crop.setDrops(drops);
        return crop;
    }

    private Block block(Material type, BlockData data) {
        return new Block(new Location(world, 0, 64, 0), type, data);
    }

    /**
     * An ArrayList, because List.of is immutable and a creeper blast is expected to have its block
     * list emptied.
     */
    private List<Block> blocks(Material type) {
        return new ArrayList<>(List.of(block(type, new BlockData())));
    }
}
