/*
 * Changes anvil material repair so each unit of material restores a configured fraction of the
 * item's durability instead of the vanilla amount. During createResult, the argument hook swaps in
 * the scaled per-unit amount. The tail hook then recomputes how many units are taken, and the
 * result's damage, from the input item. Both hooks look up the cost the same way: exact item id
 * first, then the first matching tag, with 0 meaning vanilla stays unchanged.
 */
package com.norvirex.scaledanvilrepair.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.norvirex.scaledanvilrepair.config.AnvilRepairConfig;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AnvilMenu.class, priority = 2000)
public abstract class AnvilMenuMixin {
    @Shadow
    public int repairItemCountCost;

    @Unique
    private int scaledAnvilRepair$calculateRepairAmount(ItemStack item, int materialCost) {
        double multiplier = 1.0;

        // With Mending Rework installed, items enchanted with Mending get twice the repair per material
        if (ModList.get().isLoaded("mendingrework")) {
            ItemEnchantments itemEnchantments = item.get(DataComponents.ENCHANTMENTS);
            if (itemEnchantments != null) {
                for (Holder<Enchantment> holder : itemEnchantments.keySet()) {
                    if (holder.is(Enchantments.MENDING)) {
                        multiplier = 2.0;
                        break;
                    }
                }
            }
        }

        return Math.max(1, (int) Math.ceil(item.getMaxDamage() / (double) materialCost * multiplier));
    }

    @Inject(method = "createResult", at = @At("TAIL"))
    private void scaledAnvilRepair$enforceCustomRepair(CallbackInfo ci) {
        // This stays zero unless materials were used for the repair, so other anvil results are
        // left untouched.
        if (this.repairItemCountCost > 0) {
            AnvilMenu menu = (AnvilMenu) (Object) this;
            ItemStack inputItem = menu.getSlot(0).getItem();
            ItemStack outputItem = menu.getSlot(2).getItem();

            if (inputItem.isEmpty() || outputItem.isEmpty()) {
                return;
            }

            int materialCost = getMaterialCost(outputItem);
            if (materialCost <= 0) {
                return;
            }

            int maxDamage = outputItem.getMaxDamage();
            if (maxDamage <= 0) {
                return;
            }

            int customRepairAmount = scaledAnvilRepair$calculateRepairAmount(outputItem, materialCost);
            // Counts the units needed to fully heal the input, rounded up. With 200 damage and 84
            // per unit that is ceil(2.38) = 3. If only 2 items are in the material slot, the cost
            // drops to 2 and the output keeps 200 - 168 = 32 damage.
            int neededMaterials = (int) Math.ceil(inputItem.getDamageValue() / (double) customRepairAmount);
            int availableMaterials = menu.getSlot(1).getItem().getCount();

            this.repairItemCountCost = Math.min(availableMaterials, neededMaterials);

            int damageLeft = Math.max(
                    0,
                    inputItem.getDamageValue() - customRepairAmount * this.repairItemCountCost
            );

            // Overwrites the damage on the output so it matches the recomputed unit count rather
            // than the vanilla result.
            outputItem.setDamageValue(damageLeft);
        }
    }

    // Replaces the second argument of Math.min in createResult with the scaled repair amount
    @ModifyArg(
            method = "createResult",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/lang/Math;min(II)I"
            ),
            index = 1
    )
    private int scaledAnvilRepair$getRepairAmount(int original, @Local(ordinal = 1) ItemStack result) {
        // Items with no configured cost or no durability return the original argument unchanged,
        // so vanilla repair applies to them.
        int materialCost = getMaterialCost(result);
        if (materialCost <= 0) {
            return original;
        }

        int maxDamage = result.getMaxDamage();
        if (maxDamage <= 0) {
            return original;
        }

        return scaledAnvilRepair$calculateRepairAmount(result, materialCost);
    }

    /**
     * Exact id takes priority over tags, and 0 from both lookups means no scaling.
     */
    private static int getMaterialCost(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

        int itemCost = AnvilRepairConfig.getMaterialCost(itemId);
        if (itemCost > 0) {
            return itemCost;
        }

        int tagCost = AnvilRepairConfig.getTagMaterialCost(stack);
        if (tagCost > 0) {
            return tagCost;
        }

        return 0;
    }
}
