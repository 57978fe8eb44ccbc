// Stand-in for NeoForge 21.1: nothing posts it, as the mod doesn't register AnvilRepairHandler.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.ItemStack;

public class AnvilUpdateEvent {
    private final ItemStack left;
    private final ItemStack right;

    public AnvilUpdateEvent(ItemStack left, ItemStack right) {
        this.left = left;
        this.right = right;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    /**
     * Stores nothing, unlike NeoForge's event.
     */
    public void setOutput(ItemStack output) {
    }

    public void setMaterialCost(int materialCost) {
    }
}
