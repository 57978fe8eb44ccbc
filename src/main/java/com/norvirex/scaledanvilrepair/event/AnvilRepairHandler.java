/*
 * Replaces the anvil's repair result using a per-item material count from AnvilRepairConfig,
 * looked up by the item's registry ID. Each valid repair material restores the ceiling of max
 * durability divided by that count, and the event receives a repaired copy plus the number of
 * materials consumed. Empty slots, a non-positive configured cost, non-damageable items or invalid
 * materials leave the event untouched.
 */
package com.norvirex.scaledanvilrepair.event;

import com.norvirex.scaledanvilrepair.config.AnvilRepairConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public final class AnvilRepairHandler {
    private AnvilRepairHandler() {
    }

    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (left.isEmpty() || right.isEmpty()) {
            return;
        }

        int materialCost = getConfiguredMaterialCost(left);
        if (materialCost <= 0) {
            return;
        }
        if (!left.isDamageableItem()) {
            return;
        }
        if (!left.getItem().isValidRepairItem(left, right)) {
            return;
        }

        int maxDamage = left.getMaxDamage();
        // Each material item restores an equal share of the max durability.
        int repairAmount = (int) Math.ceil((double) maxDamage / materialCost);
        if (repairAmount <= 0) {
            return;
        }

        ItemStack output = left.copy();
        int damage = output.getDamageValue();
        int materialsUsed = 0;
        // One material is spent per step until the item is fully repaired or the right stack runs
        // out; for example, max 250 and cost 4 give 63 per item, so damage 130 goes to 67, then 4,
        // then 0, using 3 materials.
        while (damage > 0 && materialsUsed < right.getCount()) {
            damage = Math.max(0, damage - repairAmount);
            materialsUsed++;
        }

        // An undamaged item consumes nothing, so no output is offered.
        if (materialsUsed == 0) {
            return;
        }

        output.setDamageValue(damage);
        event.setOutput(output);
        event.setMaterialCost(materialsUsed);
    }

    /**
     * A result of zero or less makes onAnvilUpdate skip the item.
     */
    private static int getConfiguredMaterialCost(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return AnvilRepairConfig.getMaterialCost(itemId);
    }
}
