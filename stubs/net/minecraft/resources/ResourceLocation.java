// Stand-in for Minecraft 1.21.1.
package net.minecraft.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9/._-]+)");

    public static ResourceLocation parse(String id) {
        Matcher matcher = ID.matcher(id);
        if (!matcher.matches()) {
            // This throws IllegalArgumentException, whereas the game throws
            // ResourceLocationException.
            throw new IllegalArgumentException("Not a valid resource location: " + id);
        }
        return new ResourceLocation(matcher.group(1) == null ? "minecraft" : matcher.group(1), matcher.group(2));
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
