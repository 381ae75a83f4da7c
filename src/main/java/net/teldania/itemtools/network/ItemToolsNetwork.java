/*
 * Creates one Forge simple channel and registers six message types on it, four sent from server to
 * client and two from client to server. Each type gets a discriminator in registration order. Both
 * ends must agree on those ids and on the protocol string. `register` runs its body once per class
 * load.
 */
package net.teldania.itemtools.network;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ItemToolsNetwork
{
   /**
    * Both the client and server predicates use `equals`, so a peer that reports any other version
    * string is rejected.
    */
   private static final String PROTOCOL_VERSION = "2";
   public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
      Objects.requireNonNull(ResourceLocation.tryParse("itemtools:main")),
      () -> PROTOCOL_VERSION,
      PROTOCOL_VERSION::equals,
      PROTOCOL_VERSION::equals);
   /**
    * Set before any registration, so a repeated call returns early instead of registering the same
    * message classes again.
    */
   private static boolean registered;

   public static void register()
   {
      if (registered) {
         return;
      }

      registered = true;
      // Discriminators follow call order, so reordering or inserting a registration shifts every
      // later id.
      int id = 0;
      CHANNEL.registerMessage(id++, RestrictionSyncPayload.class, RestrictionSyncPayload::encode,
         RestrictionSyncPayload::decode, RestrictionSyncPayload::handle,
         Optional.of(NetworkDirection.PLAY_TO_CLIENT));
      CHANNEL.registerMessage(id++, CustomRecipeSyncPayload.class, CustomRecipeSyncPayload::encode,
         CustomRecipeSyncPayload::decode, CustomRecipeSyncPayload::handle,
         Optional.of(NetworkDirection.PLAY_TO_CLIENT));
      CHANNEL.registerMessage(id++, GuiActionPayload.class, GuiActionPayload::encode,
         GuiActionPayload::decode, GuiActionPayload::handle,
         Optional.of(NetworkDirection.PLAY_TO_SERVER));
      CHANNEL.registerMessage(id++, GuiResultPayload.class, GuiResultPayload::encode,
         GuiResultPayload::decode, GuiResultPayload::handle,
         Optional.of(NetworkDirection.PLAY_TO_CLIENT));
      CHANNEL.registerMessage(id++, OpenDashboardPayload.class, OpenDashboardPayload::encode,
         OpenDashboardPayload::decode, OpenDashboardPayload::handle,
         Optional.of(NetworkDirection.PLAY_TO_CLIENT));
                  // The final registration uses `id` without incrementing it, so this type gets id
                  // 5.
                  CHANNEL.registerMessage(id, RecipeEditorPayload.class, RecipeEditorPayload::encode,
                  RecipeEditorPayload::decode, RecipeEditorPayload::handle,
                  Optional.of(NetworkDirection.PLAY_TO_SERVER));
   }

   private ItemToolsNetwork()
   {
   }
}
