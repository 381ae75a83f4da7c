// Stand-in for NeoForge 21.1 / FML (ModContainer): only what ItemTools or the stand-in host calls.
package net.neoforged.fml;

public abstract class ModContainer {
}
