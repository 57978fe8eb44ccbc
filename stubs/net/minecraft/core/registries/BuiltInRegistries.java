// Stand-in for Minecraft 1.21.1: vanilla tools with their durabilities, repair materials and tags.
package net.minecraft.core.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        String[][] tiers = {{"iron", "iron_ingot", "250"}, {"diamond", "diamond", "1561"}, {"netherite", "netherite_ingot", "2031"}};
        for (String[] tier : tiers) {
            ITEM.register(tier[1], new Item(0, null, Set.of()));
            for (String tool : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                // Tags such as minecraft:pickaxes are fixed per item here rather than loaded from
                // data packs as in the game.
                ITEM.register(tier[0] + "_" + tool, new Item(Integer.parseInt(tier[2]), tier[1], Set.of(ResourceLocation.parse(tool + "s"))));
            }
        }
        ITEM.register("netherite_upgrade_smithing_template", new Item(0, null, Set.of()));
    }
}
