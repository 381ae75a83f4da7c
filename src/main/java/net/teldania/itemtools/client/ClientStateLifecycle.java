/*
 * Calls clear on the restriction cache and the custom recipe cache whenever the client player logs
 * out. This is a client-only static event subscriber registered for the itemtools mod id.
 */
package net.teldania.itemtools.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** Lifecycle hooks for client caches held outside a single screen instance. */
@EventBusSubscriber(modid = "itemtools", value = Dist.CLIENT)
public final class ClientStateLifecycle {
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientRestrictionCache.clear();
        ClientCustomRecipeCache.clear();
    }

    /**
     * The private constructor means the class is used only through its static event handler.
     */
    private ClientStateLifecycle() {}
}
