// The stand-in host's core: loads the mod as FML does, then runs a fresh server with one player and its client.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;

public final class Host {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Host current;
    private static Path firstGameDir;
    private static Set<String> firstExtraMods;
    private static RuntimeException loadFailure;
    private static boolean loaded;

    private final MinecraftServer server = new MinecraftServer();
    private final List<String> chat = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private ServerPlayer player;
    private int opLevel = 4;

    private Host() {
    }

    /**
     * Loads the mod on the first call in this JVM (game dir and extra mods are fixed then), then starts a
     * fresh server and joins the player (op 4, survival, overworld); hybrid adds the Bukkit permission layer.
     */
    public static Host start(Path gameDir, Set<String> extraModIds, boolean hybrid) {
        if (current != null) {
            throw new IllegalStateException("A host is already running");
        }
        Path dir = gameDir.toAbsolutePath().normalize();
        if (firstGameDir == null) {
            firstGameDir = dir;
            firstExtraMods = Set.copyOf(extraModIds);
            FMLPaths.loadAbsolutePaths(dir);
        } else if (!firstGameDir.equals(dir) || !firstExtraMods.equals(Set.copyOf(extraModIds))) {
            throw new IllegalStateException("The mod is loaded once per JVM: start again with game dir "
                    + firstGameDir + " and extra mods " + firstExtraMods);
        }
        loadMod();
        Host host = new Host();
        current = host;
        try {
            ServerLifecycleHooks.handleServerAboutToStart(host.server);
            Bukkit.setPluginManager(hybrid ? new Permissions() : null);
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(host.server.getCommands().getDispatcher()));
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
            ServerLevel overworld = host.server.overworld();
            host.player = hybrid ? new HybridServerPlayer(host.server, overworld) : new ServerPlayer(host.server, overworld);
            host.login();
        } catch (RuntimeException | Error e) {
            current = null;
            throw e;
        }
        return host;
    }

    public static Host current() {
        return current;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Every chat line the player received, as text. */
    public List<String> chat() {
        return chat;
    }

    /** Every line the server console received. */
    public List<String> log() {
        return log;
    }

    public int opLevel() {
        return opLevel;
    }

    public void setOpLevel(int level) {
        opLevel = level;
    }

    /** The player types "/" + line; returns the command's result (0 when it failed). */
    public int command(String line) {
        if (!online()) {
            throw new IllegalStateException("The player is logged out");
        }
        return run(player.createCommandSourceStack(), line);
    }

    public int console(String line) {
        return run(server.createCommandSourceStack(), line);
    }

    private int run(CommandSourceStack source, String line) {
        int result = server.getCommands().performPrefixedCommand(source, line);
        ClientHost.syncInventory();
        return result;
    }

    /** The completions the player's client would offer for this partial command line (no slash). */
    public List<String> suggest(String partial) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, player.createCommandSourceStack()))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            ClientHost.syncInventory();
        }
    }

    public void changeDimension(String id) {
        ResourceKey<Level> to = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id));
        ServerLevel level = server.getLevel(to);
        if (level == null) {
            throw new IllegalArgumentException("Unknown dimension: " + id);
        }
        ResourceKey<Level> from = player.level().dimension();
        if (from != to) {
            player.closeContainer();
            // Only the level is swapped: the player keeps its position and no
            // EntityTravelToDimensionEvent is posted, unlike a real dimension change in NeoForge.
            player.setServerLevel(level);
            if (online()) {
                ClientHost.changeDimension(to);
            }
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
            ClientHost.syncInventory();
        }
    }

    public void login() {
        if (!online()) {
            server.getPlayerList().getPlayers().add(player);
            ClientHost.login(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }
    }

    public void logout() {
        if (online()) {
            ClientHost.logout();
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            if (player.containerMenu != player.inventoryMenu) {
                player.doCloseContainer();
            }
            server.getPlayerList().getPlayers().remove(player);
        }
    }

    public void stop() {
        if (current == this) {
            logout();
            ServerLifecycleHooks.handleServerStopped(server);
            Bukkit.setPluginManager(null);
            current = null;
        }
    }

    /** Hybrid only: grants the player a Bukkit permission node. */
    public void grant(String node) {
        if (!(player instanceof HybridServerPlayer hybrid)) {
            throw new IllegalStateException("Not a hybrid server");
        }
        hybrid.nodes.add(node);
    }

    private boolean online() {
        return server.getPlayerList().getPlayers().contains(player);
    }

    private static void loadMod() {
        if (loadFailure != null) {
            throw loadFailure;
        }
        if (!loaded) {
            try {
                loadMods();
                loaded = true;
            } catch (Exception | LinkageError e) {
                loadFailure = new IllegalStateException("Loading the mod failed", e);
                throw loadFailure;
            }
        }
    }

    /** As FML: each class-path entry holding META-INF/neoforge.mods.toml is a mod; its classes are scanned. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        Map<String, List<String>> mods = new LinkedHashMap<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher id = MOD_ID.matcher(text);
            // Only the first modId after [[mods]] is read, using a pattern rather than a TOML
            // parser, so a file that declares several mods yields just one, whereas FML loads each
            // [[mods]] entry.
            if (!id.find(Math.max(0, text.indexOf("[[mods]]")))) {
                throw new IllegalStateException("No modId in " + toml);
            }
            mods.put(id.group(1), classNames(toml));
        }
        if (mods.isEmpty()) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        }
        Set<String> ids = new HashSet<>(Set.of("minecraft", "neoforge"));
        ids.addAll(mods.keySet());
        ids.addAll(firstExtraMods);
        ModList.of(ids);
        List<IEventBus> buses = new ArrayList<>();
        for (Map.Entry<String, List<String>> mod : mods.entrySet()) {
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            buses.add(modBus);
            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : mod.getValue()) {
                // Each class of the mod is loaded here, though not initialized, whereas FML reads
                // these annotations from its scan data without loading the classes.
                Class<?> type = Class.forName(name, false, loader);
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(mod.getKey())) {
                    modClass = type;
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(mod.getKey()))
                        && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                    subscribers.add(type);
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("No @Mod(\"" + mod.getKey() + "\") class");
            }
            construct(modClass, modBus);
            for (Class<?> type : subscribers) {
                boolean modBusSubscriber = type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
                (modBusSubscriber ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        NeoForge.EVENT_BUS.start();
        for (IEventBus modBus : buses) {
            modBus.start();
            // Only these two mod-bus events are posted, whereas NeoForge's loading also fires
            // others, such as RegisterEvent and FMLCommonSetupEvent.
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterMenuScreensEvent());
        }
    }

    private static void construct(Class<?> modClass, IEventBus modBus) throws Exception {
        Constructor<?>[] constructors = modClass.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(modClass + " needs exactly one public constructor");
        }
        Class<?>[] types = constructors[0].getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (types[i] == ModContainer.class) {
                // The constructor gets a fresh, empty ModContainer instead of the mod's own
                // container, which FML would pass.
                args[i] = new ModContainer() {
                };
            } else if (types[i] == Dist.class) {
                args[i] = Dist.CLIENT;
            } else {
                throw new IllegalStateException(modClass + " takes an unsupported " + types[i]);
            }
        }
        constructors[0].newInstance(args);
    }

    private static List<String> classNames(URL toml) throws Exception {
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(new File(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()))) {
                return classNames(jar.stream().map(ZipEntry::getName));
            }
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return classNames(files.map(path -> root.relativize(path).toString().replace(File.separatorChar, '/')));
        }
    }

    private static List<String> classNames(Stream<String> paths) {
        return paths.filter(path -> path.endsWith(".class") && !path.endsWith("-info.class"))
                .map(path -> path.substring(0, path.length() - 6).replace('/', '.')).toList();
    }

    /** A hybrid server's plugin manager, as far as permissions go. */
    private static final class Permissions implements PluginManager {
        private final Map<String, Permission> permissions = new LinkedHashMap<>();

        @Override
        public Permission getPermission(String name) {
            return permissions.get(name);
        }

        @Override
        public void addPermission(Permission perm) {
            // Names are stored exactly as given, so lookups are case-sensitive, whereas Bukkit's
            // SimplePluginManager lower-cases permission names on both add and get.
            if (permissions.putIfAbsent(perm.getName(), perm) != null) {
                throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined");
            }
        }
    }
}
