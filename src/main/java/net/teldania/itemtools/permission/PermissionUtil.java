package net.teldania.itemtools.permission;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.teldania.itemtools.ItemTools;

/**
 * 权限检测工具类 —— 统一管理所有 itemtools 指令权限节点。
 *
 * <p>优先读取 Bukkit 权限系统（如 LuckPerms）。服务端缺少 Bukkit 时降级到原版 4 级权限。</p>
 *
 * <h3>已注册权限节点</h3>
 * <ul>
 *   <li>{@code itemtools.admin}             主节点，所有指令权限</li>
 *   <li>{@code itemtools.add}               添加禁止物品</li>
 *   <li>{@code itemtools.dimension.add}     向已有规则添加禁止维度</li>
 *   <li>{@code itemtools.dimension.remove}  从已有规则移除禁止维度</li>
 *   <li>{@code itemtools.remove}            移除禁止物品</li>
 *   <li>{@code itemtools.list}              列出所有限制的物品</li>
 *   <li>{@code itemtools.status}            查看指定物品的限制状态</li>
 *   <li>{@code itemtools.hand}              检查手持物品是否为限制物品</li>
 *   <li>{@code itemtools.gui}               GUI 管理界面</li>
 *   <li>{@code itemtools.recipe}            添加自定义配方</li>
 *   <li>{@code itemtools.recipe.remove}     移除自定义配方</li>
 *   <li>{@code itemtools.reload}            重载</li>
 * </ul>
 */
@EventBusSubscriber(modid = "itemtools")
public final class PermissionUtil {

    /** 主节点，拥有此权限的玩家可执行所有 itemtools 指令 */
    public static final String ADMIN_NODE = "itemtools.admin";

    /** 所有已知权限节点，服务器启动时注册到 Bukkit 权限系统 */
    private static final String[] KNOWN_NODES = {
            ADMIN_NODE,
            "itemtools.add",
            "itemtools.dimension.add",
            "itemtools.dimension.remove",
            "itemtools.remove",
            "itemtools.list",
            "itemtools.status",
            "itemtools.hand",
            "itemtools.gui",
            "itemtools.recipe",
            "itemtools.recipe.remove",
            "itemtools.reload"
    };

    // ===== 权限查询 =====

    /**
     * 检查命令源是否拥有指定权限节点。
     *
     * <p>检测顺序：
     * <ol>
     *   <li>Bukkit Permissible（LuckPerms 等插件）→ {@code hasPermission(node) || hasPermission(admin)}</li>
     *   <li>原版 4 级权限</li>
     * </ol></p>
     *
     * @param source 命令源（玩家或控制台）
     * @param node   权限节点，如 {@code "itemtools.add"}
     * @return 是否拥有该权限
     */
    public static boolean hasPermission(CommandSourceStack source, String node) {
        // Only players go through Bukkit; a null result means no Bukkit answer and falls through
        // to the level 4 check.
        if (source.getEntity() instanceof ServerPlayer player) {
            Boolean bukkitResult = checkBukkitPermission(player, node);
            if (bukkitResult != null) return bukkitResult;
        }
        // 控制台或无 Bukkit 封装时：原版 4 级权限
        return source.hasPermission(4);
    }

    // ===== Bukkit 权限缓存（服务器启动时重置） =====

    private static volatile boolean bukkitLookupFailed = false;
    /**
     * Cached reflective handles; they are written without synchronization, so a racing first
     * lookup may resolve them twice.
     */
    private static Method getBukkitEntityMethod;
    private static Method hasPermissionMethod;

    /**
     * 通过 getBukkitEntity 获取 Bukkit 玩家，用 Permissible.hasPermission 检测权限。
     * 无 Bukkit 时返回 null 以降级到原版 hasPermission。
     *
     * <p>反射查找只做一次并在 {@link #onServerStarting} 中重置。</p>
     */
    private static Boolean checkBukkitPermission(ServerPlayer player, String node) {
        // After one failure, Bukkit is not probed again until the next server start.
        if (bukkitLookupFailed) return null;

        try {
            if (getBukkitEntityMethod == null) {
                // Resolved on the concrete player class, so this only succeeds when the server
                // adds getBukkitEntity.
                getBukkitEntityMethod = player.getClass().getMethod("getBukkitEntity");
                // Set in the same block as the field above; both are non-null together after a
                // successful lookup.
                hasPermissionMethod = Class.forName("org.bukkit.permissions.Permissible")
                        .getMethod("hasPermission", String.class);
            }

            Object bukkitPlayer = getBukkitEntityMethod.invoke(player);
            // Casting a null or non-boolean result throws ClassCastException, which also disables
            // the Bukkit path.
            boolean specific = (boolean) hasPermissionMethod.invoke(bukkitPlayer, node);
            boolean admin = (boolean) hasPermissionMethod.invoke(bukkitPlayer, ADMIN_NODE);
            // Holding the admin node grants every specific node.
            return specific || admin;

        } catch (ReflectiveOperationException | ClassCastException e) {
            // Any reflective failure disables the Bukkit path for the rest of this server run and
            // uses vanilla level 4.
            bukkitLookupFailed = true;
            return null;
        }
    }

    // ===== 服务器启动时：向 Bukkit 注册权限节点 =====

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Clearing cached handles and the failure flag lets a new server start, possibly with a
        // different environment, probe again.
        bukkitLookupFailed = false; // 重置缓存
        getBukkitEntityMethod = null;
        hasPermissionMethod = null;
        try {
            // Loaded without initialization through this class's loader; absence means no Bukkit
            // layer.
            var bukkitClass = Class.forName("org.bukkit.Bukkit", false,
                    PermissionUtil.class.getClassLoader());
            var pluginManagerClass = Class.forName("org.bukkit.plugin.PluginManager");
            var permissionClass = Class.forName("org.bukkit.permissions.Permission");

            Object pm = bukkitClass.getMethod("getPluginManager").invoke(null);
            Constructor<?> ctor = permissionClass.getConstructor(String.class);
            Method addPerm = pluginManagerClass.getMethod("addPermission", permissionClass);

            // Registers each node so permission plugins can list it; one failing node does not
            // stop the rest.
            for (String node : KNOWN_NODES) {
                try {
                    Object perm = ctor.newInstance(node);
                    addPerm.invoke(pm, perm);
                } catch (Exception ignored) {
                    // 单个节点失败不影响其他节点注册
                }
            }
        } catch (ClassNotFoundException ignored) {
            bukkitLookupFailed = true;
            ItemTools.LOGGER.debug("ITEMTOOLS: Bukkit/LuckPerms is unavailable; using the vanilla permission system");
        } catch (Exception | LinkageError ignored) {
            bukkitLookupFailed = true;
            ItemTools.LOGGER.debug("ITEMTOOLS: Bukkit/LuckPerms is unavailable; using the vanilla permission system");
        }
    }

    private PermissionUtil() {}
}
