/*
 * Maps a recipe's namespace to the display name of the mod that owns it. A name is returned only
 * when that mod is loaded. The public lookup reads a fixed immutable table and asks the mod list.
 * The package-private overload takes the loaded state as an argument and knows only the avecoins
 * namespace.
 */
package net.teldania.itemtools.recipe;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public final class RecipeOwnershipPolicy
{
   private static final Map<String, ExternalOwner> EXTERNAL_NAMESPACES = externalNamespaces();

   public static Optional<String> externalOwner(ResourceLocation recipeId)
   {
      ExternalOwner owner = EXTERNAL_NAMESPACES.get(recipeId.getNamespace());
      return owner != null && ModList.get().isLoaded(owner.modId())
         ? Optional.of(owner.displayName())
         : Optional.empty();
   }

   /**
    * Does not consult `ModList`, so the result depends only on the supplied flag and the
    * namespace.
    */
   static Optional<String> externalOwner(ResourceLocation recipeId, boolean avecoinsLoaded)
   {
      if (avecoinsLoaded && "avecoins".equals(recipeId.getNamespace())) {
         return Optional.of("AVECOINS");
      }
      return Optional.empty();
   }

   private static Map<String, ExternalOwner> externalNamespaces()
   {
      Map<String, ExternalOwner> namespaces = new LinkedHashMap<>();
      namespaces.put("avecoins", new ExternalOwner("avecoins", "AVECOINS"));
      // `Map.copyOf` yields an immutable map, so the table cannot change after class
      // initialization.
      return Map.copyOf(namespaces);
   }

   private RecipeOwnershipPolicy()
   {
   }

   private record ExternalOwner(String modId, String displayName)
   {
   }
}
