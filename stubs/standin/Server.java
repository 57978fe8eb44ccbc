// Stand-in for the game's server with NeoForge: loads the mod as NeoForge does, reads its server config,
// and runs the anvil and the smithing table from the command line.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.norvirex.scaledanvilrepair.ScaledAnvilRepair;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

public final class Server {
    private final IEventBus modBus = new EventBus();
    private final ModContainer container = new ModContainer();

    public Server(String... loadedMods) {
        MixinHost.launch();
        // ModList is one shared instance, so this replaces the mods set by any earlier Server.
        ModList.get().setLoaded(Arrays.asList(loadedMods));
        new ScaledAnvilRepair(modBus, container);
    }

    /** A missing file keeps the defaults. */
    public void loadConfig(Path file, Function<ModConfig, ?> event) {
        for (ModConfig config : container.getConfigs()) {
            // Unlike NeoForge, a missing file is never created with defaults, and every registered
            // config reads the same file.
            config.getSpec().acceptConfig(Files.exists(file)
                    ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : Config.inMemory());
            // The caller builds the event, so a test can post one that names a different config.
            modBus.post(event.apply(config));
        }
    }

    public String anvil(String item, int damage, String material, int count, boolean mending) {
        AnvilMenu menu = new AnvilMenu();
        menu.getSlot(0).set(stack(item, 1, damage));
        if (mending) {
            menu.getSlot(0).getItem().set(DataComponents.ENCHANTMENTS,
                    new ItemEnchantments(Map.of(new Holder<>(Enchantments.MENDING), 1)));
        }
        menu.getSlot(1).set(stack(material, count, 0));
        menu.createResult();
        ItemStack result = menu.getSlot(2).getItem();
        return result.isEmpty() ? "no result" : "damage " + result.getDamageValue() + ", " + menu.repairItemCountCost + " used";
    }

    public String smithing(String template, String base, int damage, String addition, int count) {
        SmithingMenu menu = new SmithingMenu();
        menu.getSlot(0).set(stack(template, 1, 0));
        menu.getSlot(1).set(stack(base, 1, damage));
        menu.getSlot(2).set(stack(addition, count, 0));
        menu.createResult();
        ItemStack result = menu.getSlot(3).getItem();
        if (result.isEmpty()) {
            return "no result";
        }
        menu.onTake(new Player(), result);
        return BuiltInRegistries.ITEM.getKey(result.getItem()) + " at damage " + result.getDamageValue() + ", "
                + menu.getSlot(2).getItem().getCount() + " left after taking";
    }

    private static ItemStack stack(String id, int count, int damage) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
        stack.setDamageValue(damage);
        return stack;
    }

    /** [mods id,id] then any of: anvil item damage material count [mending]; smithing template base damage addition count. */
    public static void main(String[] args) {
        boolean mods = args.length > 1 && args[0].equals("mods");
        Server server = new Server(mods ? args[1].split(",") : new String[0]);
        server.loadConfig(Path.of("serverconfig", ScaledAnvilRepair.MOD_ID + "-server.toml"), ModConfigEvent.Loading::new);
        for (int i = mods ? 2 : 0; i < args.length; ) {
            boolean anvil = args[i].equals("anvil");
            if (!anvil && !args[i].equals("smithing")) {
                throw new IllegalArgumentException("Unknown command: " + args[i]);
            }
            // An anvil command spans 5 tokens, or 6 when the sixth is mending, as in "anvil
            // iron_pickaxe 200 iron_ingot 2 mending". A smithing command always spans 6.
            boolean mending = anvil && i + 5 < args.length && args[i + 5].equals("mending");
            int end = i + (anvil && !mending ? 5 : 6);
            String result = anvil
                    ? server.anvil(args[i + 1], Integer.parseInt(args[i + 2]), args[i + 3], Integer.parseInt(args[i + 4]), mending)
                    : server.smithing(args[i + 1], args[i + 2], Integer.parseInt(args[i + 3]), args[i + 4], Integer.parseInt(args[i + 5]));
            System.out.println(String.join(" ", Arrays.copyOfRange(args, i, end)) + ": " + result);
            i = end;
        }
    }
}
