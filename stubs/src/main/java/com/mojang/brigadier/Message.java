// Stand-in for Brigadier (message): only what ItemTools or the stand-in host calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
