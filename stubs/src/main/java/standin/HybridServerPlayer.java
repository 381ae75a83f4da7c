// Stand-in for a Bukkit hybrid server's player (getBukkitEntity, its permission side): only what ItemTools or the stand-in host calls.
package standin;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.permissions.Permissible;

public class HybridServerPlayer extends ServerPlayer {
    final Set<String> nodes = new HashSet<>();

    public HybridServerPlayer(MinecraftServer server, ServerLevel level) {
        super(server, level);
    }

    public Permissible getBukkitEntity() {
        // Checks granted nodes only, ignoring op status and permission defaults.
        return nodes::contains;
    }
}
