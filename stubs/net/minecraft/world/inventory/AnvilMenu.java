// Stand-in for Minecraft 1.21.1: the anvil's repair with a material, as the game does it:
// each material item repairs a quarter of the max durability. Slots: 0 left, 1 right, 2 result.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    public int repairItemCountCost;

    public AnvilMenu() {
        super(3);
    }

    /**
     * Unlike the game, this fires no AnvilUpdateEvent and sets no level cost.
     */
    public void createResult() {
        ItemStack left = getSlot(0).getItem();
        ItemStack result = left.copy();
        ItemStack right = getSlot(1).getItem();
        repairItemCountCost = 0;
        getSlot(2).set(ItemStack.EMPTY);
        if (!result.isDamageableItem() || !result.getItem().isValidRepairItem(left, right)) {
            return;
        }

        int used = 0;
        while (used < right.getCount()) {
            int repair = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
            if (repair <= 0) {
                break;
            }
            result.setDamageValue(result.getDamageValue() - repair);
            used++;
        }
        if (used > 0) {
            repairItemCountCost = used;
            getSlot(2).set(result);
        }
    }
}
