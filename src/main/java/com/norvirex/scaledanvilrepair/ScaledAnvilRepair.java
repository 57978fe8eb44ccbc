/*
 * Entry point that registers the server-side repair-scaling config and hooks its load and reload
 * events, so the cached cost tables are rebuilt from the config values each time this config is
 * read.
 */
package com.norvirex.scaledanvilrepair;

import com.norvirex.scaledanvilrepair.config.AnvilRepairConfig;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(ScaledAnvilRepair.MOD_ID)
public final class ScaledAnvilRepair {
    public static final String MOD_ID = "scaledanvilrepair";

    public ScaledAnvilRepair(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, AnvilRepairConfig.SPEC);

        modEventBus.addListener(AnvilRepairConfig::onConfigLoading);
        modEventBus.addListener(AnvilRepairConfig::onConfigReloading);
    }
}
