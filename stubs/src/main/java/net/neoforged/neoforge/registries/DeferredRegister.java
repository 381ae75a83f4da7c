// Stand-in for NeoForge 21.1 (DeferredRegister): only what ItemTools or the stand-in host calls.
// The entries are created when the register is put on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    /**
     * registryKey is dropped; no entry reaches a game registry.
     */
    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries after the register was put on the mod bus");
        }
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, sup);
        return holder;
    }

    /**
     * Calls each supplier now, ignoring bus; NeoForge creates entries later, in its registry
     * event.
     */
    public void register(IEventBus bus) {
        registered = true;
        entries.forEach((holder, sup) -> holder.bind(sup.get()));
    }
}
