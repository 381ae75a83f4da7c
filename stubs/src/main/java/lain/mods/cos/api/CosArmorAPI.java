// Stand-in for Cosmetic Armor Reworked (CosArmorAPI): only what ItemTools or the stand-in host calls.
package lain.mods.cos.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import lain.mods.cos.api.inventory.CAStacksBase;

public final class CosArmorAPI {
    private static final Map<UUID, CAStacksBase> STACKS = new ConcurrentHashMap<>();

    private CosArmorAPI() {
    }

    public static CAStacksBase getCAStacks(UUID uuid) {
        return STACKS.computeIfAbsent(uuid, id -> new CAStacksBase());
    }
}
