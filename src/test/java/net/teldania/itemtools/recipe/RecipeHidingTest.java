/*
 * Checks that putting an item on the banned or restricted list removes its recipes, while the
 * illegal list and removal leave them or bring them back. makes() searches one recipe manager for
 * a recipe whose result's registry key is the item, and assertShown requires the server and the
 * client to agree. The last test sends RecipeDeltaPayload straight to the player to see how the
 * client treats a recipe it already has.
 */
package net.teldania.itemtools.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.network.RecipeDeltaPayload;
import org.junit.jupiter.api.Test;

class RecipeHidingTest extends HostTest {
    private boolean makes(RecipeManager recipes, String item) {
        return recipes.getRecipes().stream().anyMatch(h -> BuiltInRegistries.ITEM.getKey(
                h.value().getResultItem(host.server().registryAccess()).getItem()).equals(id(item)));
    }

    private void assertShown(boolean shown, String item) {
        assertEquals(shown, makes(host.server().getRecipeManager(), item), "server " + item);
        assertEquals(shown, makes(Minecraft.getInstance().level.getRecipeManager(), item), "client " + item);
    }

    @Test
    void bannedAndRestrictedHideRecipesIllegalDoesNot() {
        host.command("itemtools add banned minecraft:tnt");
        host.command("itemtools add restricted minecraft:diamond_sword");
        host.command("itemtools add illegal minecraft:stick");
        assertShown(false, "minecraft:tnt");
        assertShown(false, "minecraft:diamond_sword");
        assertShown(true, "minecraft:stick");
        // Chest is on no list, which shows that the other recipes stay.
        assertShown(true, "minecraft:chest");
    }

    @Test
    void unbanRestoresAndBannedToRestrictedStaysHidden() {
        host.command("itemtools add banned minecraft:tnt");
        host.command("itemtools add restricted minecraft:tnt");
        assertShown(false, "minecraft:tnt");
        host.command("itemtools remove minecraft:tnt");
        assertShown(true, "minecraft:tnt");
        host.command("itemtools add banned minecraft:tnt");
        assertShown(false, "minecraft:tnt");
        // Changing TNT from banned to illegal shows its recipe again.
        host.command("itemtools add illegal minecraft:tnt");
        assertShown(true, "minecraft:tnt");
    }

    @Test
    void deltaAddingAKnownRecipeReplacesItOnTheClient() {
        RecipeManager client = Minecraft.getInstance().level.getRecipeManager();
        RecipeHolder<?> tnt = client.byKey(id("minecraft:tnt")).orElseThrow();
        PacketDistributor.sendToPlayer(host.player(), new RecipeDeltaPayload(List.of(), List.of(tnt)));
        // Sending a recipe the client already has leaves exactly one copy of it.
        assertEquals(1, client.getRecipes().stream().filter(h -> h.id().equals(tnt.id())).count());
        // The same recipe twice in one payload must still leave it present.
        PacketDistributor.sendToPlayer(host.player(), new RecipeDeltaPayload(List.of(), List.of(tnt, tnt)));
        assertTrue(client.byKey(tnt.id()).isPresent());
    }
}
