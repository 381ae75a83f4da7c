// The stand-in host's console: starts the host with the mod loaded and reads lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lain.mods.cos.api.CosArmorAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class Console {
    private static Host host;
    private static int chatSeen;
    private static int logSeen;

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        Set<String> extra = new HashSet<>();
        boolean hybrid = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--with" -> extra.addAll(Arrays.asList(args[++i].split(",")));
                case "--hybrid" -> hybrid = true;
                default -> gameDir = Path.of(args[i]);
            }
        }
        host = Host.start(gameDir, extra, hybrid);
        flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Only leading blanks go: a trailing space matters to "suggest".
            line = line.stripLeading();
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!run(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            flush();
        }
        if (Host.current() != null) {
            host.stop();
        }
        System.exit(0);
    }

    /** Runs one console line; false after stop. */
    private static boolean run(String line) {
        if (line.startsWith("/")) {
            host.command(line.substring(1));
            return true;
        }
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).stripLeading();
        ServerPlayer player = host.player();
        switch (words[0]) {
            case "console" -> host.console(rest);
            case "suggest" -> System.out.println(host.suggest(rest.startsWith("/") ? rest.substring(1) : rest));
            case "slot" -> {
                int count = words.length > 3 ? Integer.parseInt(words[3]) : 1;
                player.getInventory().setItem(Integer.parseInt(words[1]), stack(words[2], count));
                player.containerMenu.broadcastFullState();
            }
            case "inv" -> printSlots(player.getInventory());
            case "curio" -> {
                Optional<ICuriosItemHandler> curios = CuriosApi.getCuriosInventory(player);
                put(curios.isPresent() ? curios.get().getEquippedCurios() : null, words[1], "curios");
            }
            case "cosmetic" -> put(CosArmorAPI.getCAStacks(player.getUUID()), words[1], "cosmeticarmorreworked");
            case "chest" -> {
                SimpleContainer chest = new SimpleContainer(27);
                for (int i = 1; i < words.length; i++) {
                    chest.setItem(i - 1, stack(words[i], 1));
                }
                player.openMenu(new SimpleMenuProvider((id, inventory, p) -> ChestMenu.threeRows(id, inventory, chest),
                        Component.literal("Chest")));
                StringBuilder contents = new StringBuilder("chest:");
                for (int i = 0; i < chest.getContainerSize(); i++) {
                    if (!chest.getItem(i).isEmpty()) {
                        contents.append(' ').append(chest.getItem(i));
                    }
                }
                System.out.println(contents);
            }
            case "close" -> {
                if (Minecraft.getInstance().screen != null) {
                    Minecraft.getInstance().screen.onClose();
                } else {
                    player.closeContainer();
                }
            }
            case "tick" -> host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 20);
            case "dim" -> host.changeDimension(words[1]);
            case "mode" -> player.setGameMode(GameType.valueOf(words[1].toUpperCase()));
            case "op" -> host.setOpLevel(Integer.parseInt(words[1]));
            case "perm" -> host.grant(words[1]);
            case "tooltip" -> ClientHost.tooltip(stack(words[1], 1)).forEach(System.out::println);
            case "recipes" -> {
                ResourceLocation item = ResourceLocation.parse(words[1]);
                System.out.println("server: " + recipesMaking(host.server().getRecipeManager(), item));
                System.out.println("client: " + (Minecraft.getInstance().level == null ? "(logged out)"
                        : recipesMaking(Minecraft.getInstance().level.getRecipeManager(), item)));
            }
            case "screen" -> ClientHost.screenDump().forEach(System.out::println);
            case "click" -> ClientHost.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    words.length > 3 && words[3].equals("right") ? 1 : 0);
            case "type" -> ClientHost.type(rest);
            case "key" -> ClientHost.key(words[1]);
            case "scroll" -> ClientHost.scroll(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]));
            case "logout" -> host.logout();
            case "login" -> host.login();
            case "stop" -> {
                host.stop();
                return false;
            }
            default -> System.out.println("unknown line: " + line);
        }
        return true;
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    private static void put(IItemHandlerModifiable handler, String id, String mod) {
        if (handler == null || !net.neoforged.fml.ModList.get().isLoaded(mod)) {
            System.out.println(mod + " is not loaded (start with --with " + mod + ")");
            return;
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).isEmpty()) {
                handler.setStackInSlot(i, stack(id, 1));
                return;
            }
        }
        System.out.println("no free slot");
    }

    private static void printSlots(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                System.out.println("slot " + i + ": " + inventory.getItem(i));
            }
        }
        host.player().dropped().forEach(stack -> System.out.println("dropped: " + stack));
    }

    private static List<String> recipesMaking(RecipeManager recipes, ResourceLocation item) {
        return recipes.getRecipes().stream()
                .filter(holder -> BuiltInRegistries.ITEM.getKey(
                        holder.value().getResultItem(host.server().registryAccess()).getItem()).equals(item))
                .map(RecipeHolder::id).map(ResourceLocation::toString).sorted().toList();
    }

    /** Prints the chat and console lines that arrived since the last call. */
    private static void flush() {
        Host current = Host.current() != null ? Host.current() : host;
        List<String> chat = current.chat();
        for (; chatSeen < chat.size(); chatSeen++) {
            System.out.println("[chat] " + chat.get(chatSeen));
        }
        List<String> log = current.log();
        for (; logSeen < log.size(); logSeen++) {
            System.out.println("[console] " + log.get(logSeen));
        }
    }

    private Console() {}
}
