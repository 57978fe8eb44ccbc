/*
 * When the smithing toggle is on and the template's id path contains upgrade_smithing_template, an
 * upgrade needs as many addition items as the result's configured cost, and the result is reset to
 * full durability. createResult hides the result while the addition stack is too small. onTake
 * removes the extra items before the menu uses up its own one. Items with no configured cost keep
 * the vanilla upgrade.
 */
package com.norvirex.scaledanvilrepair.mixin;

import com.norvirex.scaledanvilrepair.config.AnvilRepairConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SmithingMenu.class, priority = 2000)
public abstract class SmithingMenuMixin {
    @Inject(method = "createResult", at = @At("TAIL"))
    private void scaledAnvilRepair$enforceSmithingCost(CallbackInfo ci) {
        if (!AnvilRepairConfig.ENABLE_SMITHING_COST.get()) {
            return;
        }

        SmithingMenu menu = (SmithingMenu) (Object) this;

        ItemStack templateStack = menu.getSlot(0).getItem();
        ItemStack baseStack = menu.getSlot(1).getItem();
        ItemStack additionStack = menu.getSlot(2).getItem();
        ItemStack resultStack = menu.getSlot(3).getItem();

        if (templateStack.isEmpty() || baseStack.isEmpty() || additionStack.isEmpty() || resultStack.isEmpty()) {
            return;
        }

        ResourceLocation templateId = BuiltInRegistries.ITEM.getKey(templateStack.getItem());

        if (!templateId.getPath().contains("upgrade_smithing_template")) {
            return;
        }

        int materialCost = getMaterialCost(resultStack);

        if (materialCost <= 0) {
            return;
        }

        // Clearing the output slot leaves nothing to take until enough addition items are placed;
        // for example, cost 3 with 2 items shows no result.
        if (additionStack.getCount() < materialCost) {
            menu.getSlot(3).set(ItemStack.EMPTY);
        } else {
            // Only damageable results are reset, so the upgraded item comes out at full
            // durability.
            if (resultStack.getMaxDamage() > 0) {
                resultStack.setDamageValue(0);
            }
        }
    }

    /**
     * Runs at HEAD, before the menu consumes its single addition item, so the stack still holds
     * the full count. With cost 3 and 5 items this takes 2, and the menu's own use then leaves 2.
     */
    @Inject(method = "onTake", at = @At("HEAD"))
    private void scaledAnvilRepair$consumeExtraMaterials(Player player, ItemStack stack, CallbackInfo ci) {
        if (!AnvilRepairConfig.ENABLE_SMITHING_COST.get()) {
            return;
        }

        SmithingMenu menu = (SmithingMenu) (Object) this;

        ItemStack templateStack = menu.getSlot(0).getItem();
        ItemStack additionStack = menu.getSlot(2).getItem();

        if (templateStack.isEmpty() || additionStack.isEmpty()) {
            return;
        }

        ResourceLocation templateId = BuiltInRegistries.ITEM.getKey(templateStack.getItem());

        if (!templateId.getPath().contains("upgrade_smithing_template")) {
            return;
        }

        // The cost is read from the taken stack, which is the result that createResult checked.
        // With the default list, netherite items cost 1, so nothing extra is taken for them.
        int materialCost = getMaterialCost(stack);

        // One addition item is consumed by the menu itself; take the remainder here
        if (materialCost > 1) {
            additionStack.shrink(materialCost - 1);
        }
    }

    @Unique
    private static int getMaterialCost(ItemStack stack) {
        // Same lookup order as the anvil: exact item id, then the first matching tag, otherwise 0.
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
