package net.teldania.itemtools;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.teldania.itemtools.network.GuiNetworking;
import net.teldania.itemtools.network.RecipeNetworking;
import net.teldania.itemtools.network.RestrictionNetworking;
import net.teldania.itemtools.recipe.ModMenuTypes;

import org.slf4j.Logger;

/**
 * Entry point of the ItemTools mod.
 */
@Mod(ItemTools.MODID)
public class ItemTools {
    public static final String MODID = "itemtools";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The menu types and the payload handlers are put on the mod event bus here, so any other
     * registry added later must also be registered in this constructor to be loaded.
     */
    public ItemTools(IEventBus modEventBus, ModContainer modContainer) {
        ModMenuTypes.MENU_TYPES.register(modEventBus);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, GuiNetworking::onRegisterPayloadHandlers);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, RecipeNetworking::onRegisterPayloadHandlers);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, RestrictionNetworking::onRegisterPayloadHandlers);
    }
}
