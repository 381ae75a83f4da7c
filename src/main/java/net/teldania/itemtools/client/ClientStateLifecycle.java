package net.teldania.itemtools.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Lifecycle hooks for client caches held outside a single screen instance. */
@Mod.EventBusSubscriber(modid = "itemtools", value = Dist.CLIENT)
public final class ClientStateLifecycle {
    /**
     * Caches here outlive any one screen, so both are emptied on logout and a later connection
     * cannot show the previous server's restrictions or recipes.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientRestrictionCache.clear();
        ClientCustomRecipeCache.clear();
    }

    private ClientStateLifecycle() {}
}
