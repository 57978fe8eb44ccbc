// Stand-in for Minecraft 1.21.1: the vanilla items that the start and the tests use,
// with their real durabilities, repair materials and tags.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        String[][] tiers = {{"iron", "iron_ingot", "250"}, {"diamond", "diamond", "1561"}, {"netherite", "netherite_ingot", "2031"}};
        for (String[] tier : tiers) {
            ITEM.register(tier[1], new Item(0, null));
            for (String tool : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                ITEM.register(tier[0] + "_" + tool, new Item(Integer.parseInt(tier[2]), tier[1], tool + "s"));
            }
        }
        ITEM.register("netherite_upgrade_smithing_template", new Item(0, null));
    }
}
