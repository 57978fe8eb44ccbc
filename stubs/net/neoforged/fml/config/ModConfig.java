// Stand-in for NeoForge 21.1.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec) {
    public ModConfigSpec getSpec() {
        return spec;
    }

    public enum Type {
        SERVER
    }
}
