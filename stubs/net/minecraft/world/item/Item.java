// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    final int maxDamage;
    final Set<ResourceLocation> tags;
    private final ResourceLocation repairMaterial;

    public Item(int maxDamage, String repairMaterial, String... tags) {
        this.maxDamage = maxDamage;
        this.repairMaterial = repairMaterial == null ? null : ResourceLocation.parse(repairMaterial);
        this.tags = Arrays.stream(tags).map(ResourceLocation::parse).collect(Collectors.toSet());
    }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return !repairCandidate.isEmpty() && BuiltInRegistries.ITEM.getKey(repairCandidate.getItem()).equals(repairMaterial);
    }
}
