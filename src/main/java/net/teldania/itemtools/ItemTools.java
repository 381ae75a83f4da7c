package net.teldania.itemtools;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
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
     * Only the menu types are put on the mod event bus here, so any other registry added later
     * must also be registered in this constructor to be loaded.
     */
    public ItemTools(IEventBus modEventBus, ModContainer modContainer) {
        ModMenuTypes.MENU_TYPES.register(modEventBus);
    }
}
