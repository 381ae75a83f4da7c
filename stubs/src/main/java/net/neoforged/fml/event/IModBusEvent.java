// Stand-in for NeoForge 21.1 / FML (IModBusEvent, the mod bus marker): only what ItemTools or the stand-in host calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
