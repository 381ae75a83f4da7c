// Stand-in for Curios (CuriosApi): only what ItemTools or the stand-in host calls.
// When Curios is loaded each entity has four equipped curio slots.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new ConcurrentHashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (!ModList.get().isLoaded("curios")) {
            return Optional.empty();
        }
        return Optional.of(INVENTORIES.computeIfAbsent(livingEntity.getUUID(), id -> {
            // Always four slots, unlike Curios, whose slots come from configured slot types.
            ItemStackHandler equipped = new ItemStackHandler(4);
            return () -> equipped;
        }));
    }
}
