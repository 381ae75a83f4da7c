/*
 * Carries one recipe-editor action from client to server: a container id, an operation code, a
 * slot, an ingredient id and a result count. The compact constructor rejects any field combination
 * the operation does not allow, so malformed input throws both on decode and on direct
 * construction. Fields are encoded as var-ints plus a length-capped string and decoded in the same
 * order. The handler acts only on the server, and it forwards the payload only if the sender's
 * open menu is still a recipe editor with the same container id.
 */
package net.teldania.itemtools.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.teldania.itemtools.recipe.RecipeEditorMenu;

public record RecipeEditorPayload(int containerId, int operation, int slot, String itemId, int count)
   implements CustomPacketPayload
{
   public static final CustomPacketPayload.Type<RecipeEditorPayload> TYPE = new CustomPacketPayload.Type<>(
      ResourceLocation.fromNamespaceAndPath("itemtools", "recipe_editor"));
   public static final StreamCodec<FriendlyByteBuf, RecipeEditorPayload> STREAM_CODEC =
      StreamCodec.ofMember(RecipeEditorPayload::encode, RecipeEditorPayload::decode);
   /**
    * Operation codes; the range check below treats `RESTORE` as the highest valid code.
    */
   public static final int SET_SLOT = 0;
   public static final int CLEAR_SLOT = 1;
   public static final int CLEAR_GRID = 2;
      public static final int SAVE = 3;
      public static final int RESTORE = 4;
   private static final int MAX_ITEM_ID_LENGTH = 256;

   public RecipeEditorPayload
   {
      if (containerId < 0 || operation < 0 || operation > RESTORE || itemId == null
         || itemId.length() > MAX_ITEM_ID_LENGTH) {
         throw new IllegalArgumentException("Invalid recipe editor payload");
      }

      // Slot operations need a grid slot below `RecipeEditorMenu.RESULT_SLOT`, so `SET_SLOT` at
      // slot 3 passes if `RESULT_SLOT` is larger. Every other operation must send slot -1.
      boolean slotOperation = operation == SET_SLOT || operation == CLEAR_SLOT;
      if (slotOperation && (slot < 0 || slot >= RecipeEditorMenu.RESULT_SLOT) || !slotOperation && slot != -1) {
         throw new IllegalArgumentException("Invalid slot for recipe editor operation");
      }

      // The id is trimmed before parsing, but the untrimmed string is what gets stored and
      // encoded.
      if (operation == SET_SLOT
         && (itemId.isBlank() || ResourceLocation.tryParse(itemId.trim()) == null)) {
         throw new IllegalArgumentException("Invalid ingredient ID");
      }
      // Only `SET_SLOT` may carry an id; the others must send an empty string.
      if (operation != SET_SLOT && !itemId.isEmpty()) {
         throw new IllegalArgumentException("Unexpected ingredient ID");
      }
      // `SAVE` carries the result stack size, 1 to 64, so `SAVE` with 65 throws. Every other
      // operation must send exactly 1.
      if (operation == SAVE && (count < 1 || count > 64) || operation != SAVE && count != 1) {
         throw new IllegalArgumentException("Invalid result count");
      }
   }

   public static void encode(RecipeEditorPayload payload, FriendlyByteBuf buffer)
   {
      buffer.writeVarInt(payload.containerId());
      buffer.writeVarInt(payload.operation());
      buffer.writeVarInt(payload.slot());
      // The write cap matches the read cap in `decode`, so a valid payload always round-trips.
      buffer.writeUtf(payload.itemId(), MAX_ITEM_ID_LENGTH);
      buffer.writeVarInt(payload.count());
   }

   public static RecipeEditorPayload decode(FriendlyByteBuf buffer)
   {
      return new RecipeEditorPayload(
         buffer.readVarInt(),
         buffer.readVarInt(),
         buffer.readVarInt(),
         buffer.readUtf(MAX_ITEM_ID_LENGTH),
         buffer.readVarInt());
   }

   @Override
   public CustomPacketPayload.Type<RecipeEditorPayload> type()
   {
      return TYPE;
   }

   public static void handle(RecipeEditorPayload payload, IPayloadContext context)
   {
      // Only a server-side receipt has a server player as sender.
      if (context.player() instanceof ServerPlayer sender) {
         context.enqueueWork(() -> {
            // The check runs inside the queued task, so it compares against the menu open when the
            // work executes.
            if (sender.containerMenu.containerId == payload.containerId()
                && sender.containerMenu instanceof RecipeEditorMenu menu) {
               menu.handlePayload(sender, payload);
            }
         });
      }
   }
}
