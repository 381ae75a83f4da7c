// Stand-in for Brigadier (exception type): only what ItemTools or the stand-in host calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
