// Stand-in for Minecraft 1.21.1 (DefaultedMappedRegistry): only what ItemTools or the stand-in host calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public DefaultedMappedRegistry(String defaultKey) {
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    /**
     * No frozen check: the game's registries reject additions once bootstrap freezes them, but
     * this accepts entries at any time.
     */
    void add(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration: " + id);
        byValue.put(value, id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    @Override
    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null ? value : byId.get(defaultKey);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }
}
