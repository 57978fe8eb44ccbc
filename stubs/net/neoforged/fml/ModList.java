// Stand-in for NeoForge 21.1.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /**
     * The game's ModList has no such setter.
     */
    public void setLoaded(List<String> modIds) {
        loaded.clear();
        loaded.addAll(modIds);
    }
}
