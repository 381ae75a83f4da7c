// Stand-in for Curios (ICuriosItemHandler): only what ItemTools or the stand-in host calls.
package top.theillusivec4.curios.api.type.capability;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ICuriosItemHandler {
    IItemHandlerModifiable getEquippedCurios();
}
