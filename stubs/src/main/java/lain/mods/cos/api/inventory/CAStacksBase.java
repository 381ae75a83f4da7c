// Stand-in for Cosmetic Armor Reworked (CAStacksBase, the four cosmetic armour slots): only what ItemTools or the stand-in host calls.
package lain.mods.cos.api.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

public class CAStacksBase extends ItemStackHandler {
    public CAStacksBase() {
        super(4);
    }
}
