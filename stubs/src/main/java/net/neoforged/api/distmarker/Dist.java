// Stand-in for NeoForge 21.1 (Dist): only what ItemTools or the stand-in host calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
