/*
 * Runs the mod in a plain JVM through Server and checks anvil and smithing outcomes, which come
 * back as strings such as "damage 100, 2 used". Each test writes a TOML file under a
 * [repair_scaling] table in a temporary folder. It then builds a Server with any loaded mod ids
 * and posts a config event, so the mod has read its costs before a menu runs. The iron pickaxe
 * cases all start at 200 damage out of 250.
 */
package com.norvirex.scaledanvilrepair;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.norvirex.scaledanvilrepair.config.AnvilRepairConfig;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Server;

class ScaledAnvilRepairTest {
    private static final String IRON_PICKAXE_5 = "items = [\"iron_pickaxe=5\"]\n";
    private static final String UPGRADE = "netherite_upgrade_smithing_template";

    @TempDir
    Path dir;

    private Path file(String toml) throws IOException {
        // Every call overwrites the same server.toml, and the header puts each key at a path such
        // as repair_scaling.items.
        return Files.writeString(dir.resolve("server.toml"), "[repair_scaling]\n" + toml);
    }

    private Server start(String toml, String... mods) throws IOException {
        Server server = new Server(mods);
        server.loadConfig(file(toml), ModConfigEvent.Loading::new);
        return server;
    }

    private static String ironPickaxe(Server server, int ingots, boolean mending) {
        return server.anvil("iron_pickaxe", 200, "iron_ingot", ingots, mending);
    }

    @Test
    void startLoadsItsOwnConfigOnly() throws IOException {
        Server server = start(IRON_PICKAXE_5);
        assertEquals("damage 100, 2 used", ironPickaxe(server, 2, false));
        ModConfig other = new ModConfig(ModConfig.Type.SERVER, new ModConfigSpec.Builder().build());
        // The empty file resets the mod's spec values to their defaults. The event names an
        // unrelated ModConfig, though, so the unchanged 100 shows the mod refreshes its costs only
        // on events for its own config.
        server.loadConfig(file(""), config -> new ModConfigEvent.Loading(other));
        assertEquals("damage 100, 2 used", ironPickaxe(server, 2, false));
    }

    @Test
    void reloadingChangesTheCosts() throws IOException {
        Server server = start("");
        server.loadConfig(file(IRON_PICKAXE_5), ModConfigEvent.Reloading::new);
        assertEquals("damage 100, 2 used", ironPickaxe(server, 2, false));
    }

    @Test
    void anvilRepairUsesTheFewestMaterials() throws IOException {
        // The game's quarter-per-ingot repair would use all 4 ingots at 62 each (200, 138, 76, 14,
        // 0), but here 3 suffice.
        assertEquals("damage 0, 3 used", ironPickaxe(start(""), 4, false));
    }

    @Test
    void tagsStandInForUnlistedItemsAndOthersKeepTheGamesRepair() throws IOException {
        Server server = start(IRON_PICKAXE_5 + "item_tags = [\"swords=3\", \"pickaxes=2\"]");
        // No item entry matches, so the pickaxes=2 tag applies: 1000 − 781 = 219, with 781 being
        // half of 1561 rounded up.
        assertEquals("damage 219, 1 used", server.anvil("diamond_pickaxe", 1000, "diamond", 1, false));
        // The item entry wins over the pickaxes tag, which would have allowed 125 per ingot.
        assertEquals("damage 100, 2 used", ironPickaxe(server, 2, false));
        // Axes match no listed tag, so the game's repair runs: 200 − 2 × 62 = 76.
        assertEquals("damage 76, 2 used", server.anvil("iron_axe", 200, "iron_ingot", 2, false));
    }

    @Test
    void mendingDoublesTheRepairOnlyWithMendingRework() throws IOException {
        // The second case gives 84 points per ingot ((200 − 32) / 2). With mendingrework loaded
        // and Mending on, each ingot gives double that, 168, and reaches 0.
        assertEquals("damage 0, 2 used", ironPickaxe(start("", "mendingrework"), 2, true));
        assertEquals("damage 32, 2 used", ironPickaxe(start(""), 2, true));
    }

    @Test
    void smithingUpgradeCostsTheConfiguredAdditions() throws IOException {
        String items = "items = [\"netherite_pickaxe=3\"]\n";
        Server server = start(items);
        assertEquals("no result", server.smithing(UPGRADE, "diamond_pickaxe", 500, "netherite_ingot", 2));
        // Three ingots upgrade and fully repair the pickaxe, and all three are consumed on taking.
        assertEquals("minecraft:netherite_pickaxe at damage 0, 0 left after taking",
                server.smithing(UPGRADE, "diamond_pickaxe", 500, "netherite_ingot", 3));
        assertEquals("minecraft:netherite_pickaxe at damage 500, 0 left after taking",
                start(items + "enable_smithing_cost = false").smithing(UPGRADE, "diamond_pickaxe", 500, "netherite_ingot", 1));
    }

    @Test
    void validatorsRefuseMalformedEntries() throws IOException {
        // Refused entries are those with no '=', a non-number, zero, a negative count or upper
        // case, and tags with no '=', zero or a leading '#'.
        Server server = start("items = [\"iron_pickaxe=5\", \"iron_pickaxe\", \"iron_pickaxe=x\", \"iron_pickaxe=0\","
                + " \"iron_pickaxe=-1\", \"Iron_Pickaxe=1\"]\nitem_tags = [\"pickaxes\", \"pickaxes=0\", \"#pickaxes=1\"]");
        assertEquals(List.of("iron_pickaxe=5"), AnvilRepairConfig.ITEMS.get());
        assertEquals(List.of(), AnvilRepairConfig.ITEM_TAGS.get());
        assertEquals("damage 100, 2 used", ironPickaxe(server, 2, false));
    }
}
