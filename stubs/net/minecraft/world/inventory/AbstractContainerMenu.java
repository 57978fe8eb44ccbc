// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();

    /**
     * The game's constructor takes a menu type and an id instead.
     */
    protected AbstractContainerMenu(int slotCount) {
        for (int i = 0; i < slotCount; i++) {
            slots.add(new Slot());
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
