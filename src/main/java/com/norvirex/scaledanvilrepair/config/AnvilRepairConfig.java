/*
 * Declares a server config of per-item and per-tag material costs plus a smithing toggle, and
 * keeps parsed copies of the two cost lists in static caches. The static block builds the spec,
 * and the load and reload listeners rebuild both caches from the current values whenever this spec
 * is read. Lookups go through getMaterialCost for exact item ids and getTagMaterialCost for tags;
 * each returns 0 when nothing applies, which callers treat as a signal to leave vanilla behaviour
 * alone. Until the first load event both caches are empty, so every lookup returns 0.
 */
package com.norvirex.scaledanvilrepair.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class AnvilRepairConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> ITEMS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ITEM_TAGS;
    public static final ModConfigSpec.ConfigValue<Boolean> ENABLE_SMITHING_COST;

    /**
     * Parsed item-id costs. Only positive costs are stored, so any key that is present maps to at
     * least 1. If an id is repeated, the value from its last entry is kept, because put
     * overwrites.
     */
    private static final Map<ResourceLocation, Integer> REPAIR_COSTS = new HashMap<>();
    /**
     * Parsed tag costs, kept in config order because lookup returns the first tag the stack
     * belongs to. A tag listed twice keeps both entries, and the earlier one wins.
     */
    private static final List<TagRepairCost> TAG_REPAIR_COSTS = new ArrayList<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every option defined before the matching pop goes into the repair_scaling section of the
        // file.
        builder.push("repair_scaling");

        ENABLE_SMITHING_COST = builder
                .comment("Whether upgrading a tool using a smithing template costs the amount of material specified in this config.")
                .define("enable_smithing_cost", true);

        ITEMS = builder
                .comment("Items whose anvil repair amount is scaled.",
                        "Format: \"item_id=material_cost\".",
                        "Repair amount = 1 / material_cost of maximum durability.",
                        "Items not listed here use tag settings or vanilla repair behavior.",
                        "Exact item IDs always have priority over tags.")
                .defineList(
                        "items",
                        List.of(
                                "minecraft:wooden_sword=2",
                                "minecraft:wooden_pickaxe=3",
                                "minecraft:wooden_axe=3",
                                "minecraft:wooden_shovel=1",
                                "minecraft:wooden_hoe=2",

                                "minecraft:stone_sword=2",
                                "minecraft:stone_pickaxe=3",
                                "minecraft:stone_axe=3",
                                "minecraft:stone_shovel=1",
                                "minecraft:stone_hoe=2",

                                "minecraft:iron_sword=2",
                                "minecraft:iron_pickaxe=3",
                                "minecraft:iron_axe=3",
                                "minecraft:iron_shovel=1",
                                "minecraft:iron_hoe=2",

                                "minecraft:golden_sword=2",
                                "minecraft:golden_pickaxe=3",
                                "minecraft:golden_axe=3",
                                "minecraft:golden_shovel=1",
                                "minecraft:golden_hoe=2",

                                "minecraft:diamond_sword=2",
                                "minecraft:diamond_pickaxe=3",
                                "minecraft:diamond_axe=3",
                                "minecraft:diamond_shovel=1",
                                "minecraft:diamond_hoe=2",

                                "minecraft:netherite_sword=1",
                                "minecraft:netherite_pickaxe=1",
                                "minecraft:netherite_axe=1",
                                "minecraft:netherite_shovel=1",
                                "minecraft:netherite_hoe=1",

                                "minecraft:leather_helmet=5",
                                "minecraft:leather_chestplate=8",
                                "minecraft:leather_leggings=7",
                                "minecraft:leather_boots=4",

                                "minecraft:chainmail_helmet=5",
                                "minecraft:chainmail_chestplate=8",
                                "minecraft:chainmail_leggings=7",
                                "minecraft:chainmail_boots=4",

                                "minecraft:iron_helmet=5",
                                "minecraft:iron_chestplate=8",
                                "minecraft:iron_leggings=7",
                                "minecraft:iron_boots=4",

                                "minecraft:golden_helmet=5",
                                "minecraft:golden_chestplate=8",
                                "minecraft:golden_leggings=7",
                                "minecraft:golden_boots=4",

                                "minecraft:diamond_helmet=5",
                                "minecraft:diamond_chestplate=8",
                                "minecraft:diamond_leggings=7",
                                "minecraft:diamond_boots=4",

                                "minecraft:netherite_helmet=1",
                                "minecraft:netherite_chestplate=1",
                                "minecraft:netherite_leggings=1",
                                "minecraft:netherite_boots=1",

                                "minecraft:shield=6",
                                "minecraft:turtle_helmet=5"
                        ),
                        value -> {
                            if (!(value instanceof String entry)) {
                                return false;
                            }

                            // With a limit of 2, the split happens only at the first equals sign.
                            // So "a=b=c" gives the cost text "b=c", which fails parseInt and
                            // rejects the entry, and "a=" gives an empty cost that also fails.
                            String[] parts = entry.split("=", 2);
                            if (parts.length != 2) {
                                return false;
                            }

                            // ResourceLocation.parse throws on an id with invalid characters. The
                            // catch turns that, like a non-numeric cost, into a rejection. Costs
                            // of 0 or below are refused, so the repair formula never divides by
                            // zero.
                            try {
                                return Integer.parseInt(parts[1]) > 0
                                        && ResourceLocation.parse(parts[0]) != null;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                );

        ITEM_TAGS = builder
                .comment("Item tags whose anvil repair amount is scaled.",
                        "Format: \"item_tag=material_cost\".",
                        "Tags are checked in the order they are listed.",
                        "The first matching tag is used.",
                        "Exact item IDs always have priority over tags.",
                        "Do not use the # prefix.")
                .defineList(
                        "item_tags",
                        List.of(
                                "minecraft:swords=2",
                                "minecraft:pickaxes=3",
                                "minecraft:axes=3",
                                "minecraft:shovels=1",
                                "minecraft:hoes=2"
                        ),
                        value -> {
                            // Same validation as the items list. A name with a leading # fails
                            // parsing because # is not allowed in a resource location, which is
                            // why the prefix must be left off.
                            if (!(value instanceof String entry)) {
                                return false;
                            }

                            String[] parts = entry.split("=", 2);
                            if (parts.length != 2) {
                                return false;
                            }

                            try {
                                return Integer.parseInt(parts[1]) > 0
                                        && ResourceLocation.parse(parts[0]) != null;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                );

        builder.pop();
        SPEC = builder.build();
    }

    private AnvilRepairConfig() {
    }

    public static void onConfigLoading(ModConfigEvent.Loading event) {
        // Skips events for any config built from a different spec. The identity comparison works
        // because SPEC is a single static instance.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        load();
    }

    /**
     * Handles a reload the same way as the first load, so edited values replace the cached ones.
     */
    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        load();
    }

    /**
     * Rebuilds both caches from scratch. Clearing first drops entries that were removed from the
     * config, and then every line is parsed again. A line that fails to split or parse, or has a
     * cost below 1, is skipped, so one bad line never stops the rest from loading.
     */
    private static void load() {
        REPAIR_COSTS.clear();
        TAG_REPAIR_COSTS.clear();

        for (String entry : ITEMS.get()) {
            String[] parts = entry.split("=", 2);
            if (parts.length != 2) {
                continue;
            }

            try {
                ResourceLocation itemId = ResourceLocation.parse(parts[0]);
                int materialCost = Integer.parseInt(parts[1]);

                if (materialCost > 0) {
                    REPAIR_COSTS.put(itemId, materialCost);
                }
            } catch (Exception ignored) {
            }
        }

        for (String entry : ITEM_TAGS.get()) {
            String[] parts = entry.split("=", 2);
            if (parts.length != 2) {
                continue;
            }

            try {
                ResourceLocation tagId = ResourceLocation.parse(parts[0]);
                int materialCost = Integer.parseInt(parts[1]);

                if (materialCost > 0) {
                    // The tag key is built from the id alone. Membership is only checked at lookup
                    // time through ItemStack.is, so a tag that does not exist simply never
                    // matches.
                    TagKey<Item> tag = TagKey.create(Registries.ITEM, tagId);
                    TAG_REPAIR_COSTS.add(new TagRepairCost(tag, materialCost));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the exact-id cost, or 0 when the id has no entry. Because load never stores
     * non-positive costs, 0 always means the id is not configured.
     */
    public static int getMaterialCost(ResourceLocation itemId) {
        return REPAIR_COSTS.getOrDefault(itemId, 0);
    }

    /**
     * Walks the tags in config order and returns the first matching tag's cost; with the default
     * list, a stack tagged minecraft:axes gets 3. An empty list or no matching tag gives 0.
     */
    public static int getTagMaterialCost(ItemStack stack) {
        for (TagRepairCost tagRepairCost : TAG_REPAIR_COSTS) {
            if (stack.is(tagRepairCost.tag())) {
                return tagRepairCost.materialCost();
            }
        }

        return 0;
    }

    /**
     * Pairs a parsed tag key with its positive material cost.
     */
    private record TagRepairCost(TagKey<Item> tag, int materialCost) {
    }
}
