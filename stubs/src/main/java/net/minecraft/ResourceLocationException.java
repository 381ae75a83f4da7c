// Stand-in for Minecraft 1.21.1 (ResourceLocationException): only what ItemTools or the stand-in host calls.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
