// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    final int maxDamage;
    final Set<ResourceLocation> tags;
    private final ResourceLocation repairMaterial;

    public Item(int maxDamage, String repairMaterial, Set<ResourceLocation> tags) {
        this.maxDamage = maxDamage;
        this.repairMaterial = repairMaterial == null ? null : ResourceLocation.parse(repairMaterial);
        this.tags = tags;
    }

    /**
     * This checks one material id, whereas game tools check their tier's repair ingredient.
     */
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return !repairCandidate.isEmpty() && BuiltInRegistries.ITEM.getKey(repairCandidate.getItem()).equals(repairMaterial);
    }
}
