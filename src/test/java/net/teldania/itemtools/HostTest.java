/*
 * Base for tests that run the mod in a Host with one player: before each test both config files
 * are reset to "{}" and a fresh host is started, and afterwards it is stopped. Subclasses override
 * extraMods or hybrid to change the start; the helpers build ids and stacks and read or write the
 * config files.
 */
package net.teldania.itemtools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;

/**
 * Starts the stand-in host with the mod loaded and one player joined, on empty restriction and
 * recipe files; each test class runs in its own JVM (the mod keeps its state in statics).
 */
public abstract class HostTest {
    protected static final Path GAME = Path.of("target", "test-game");
    /**
     * The mod's config folder inside the test game directory.
     */
    protected static final Path CONFIG = GAME.resolve("config").resolve("itemtools");
    protected Host host;

    @BeforeEach
    void startHost() throws IOException {
        // Reset before every start, so no test sees restrictions or recipes left by another.
        Files.createDirectories(CONFIG);
        Files.writeString(CONFIG.resolve("restrictions.json"), "{}");
        Files.writeString(CONFIG.resolve("custom_recipes.json"), "{}");
        host = Host.start(GAME, extraMods(), hybrid());
    }

    @AfterEach
    void stopHost() {
        // Stops whichever host is current, if any.
        if (Host.current() != null) {
            Host.current().stop();
        }
    }

    protected Set<String> extraMods() {
        return Set.of();
    }

    protected boolean hybrid() {
        return false;
    }

    protected String lastChat() {
        List<String> chat = host.chat();
        // Empty when no chat has arrived.
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }

    protected static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    protected static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(id(id)), count);
    }

    protected static String file(String name) throws IOException {
        return Files.readString(CONFIG.resolve(name));
    }

    protected static void write(String name, String content) throws IOException {
        Files.writeString(CONFIG.resolve(name), content);
    }
}
