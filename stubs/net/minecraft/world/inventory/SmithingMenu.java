// Stand-in for Minecraft 1.21.1: the smithing table's netherite upgrade, as the game does it.
// Slots: 0 template, 1 base, 2 addition, 3 result.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SmithingMenu extends AbstractContainerMenu {
    public SmithingMenu() {
        super(4);
    }

    /**
     * Only the netherite upgrade is built in, matched by item ids, whereas the game looks up
     * smithing recipes.
     */
    public void createResult() {
        getSlot(3).set(ItemStack.EMPTY);
        String base = id(1);
        if (id(0).equals("minecraft:netherite_upgrade_smithing_template") && id(2).equals("minecraft:netherite_ingot")
                && base.startsWith("minecraft:diamond_")) {
            Item upgraded = BuiltInRegistries.ITEM.get(ResourceLocation.parse(base.replace("diamond_", "netherite_")));
            if (upgraded != null) {
                getSlot(3).set(getSlot(1).getItem().transmuteCopy(upgraded));
            }
        }
    }

    public void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) {
            getSlot(i).getItem().shrink(1);
        }
    }

    private String id(int slot) {
        ItemStack stack = getSlot(slot).getItem();
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }
}
