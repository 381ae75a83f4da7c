// Stand-in for Brigadier (command context): only what ItemTools or the stand-in host calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final CommandContext<S> child;

    /**
     * The input is dropped here; Brigadier keeps it.
     */
    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, CommandContext<S> child) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
        this.child = child;
    }

    public CommandContext<S> getLastChild() {
        CommandContext<S> result = this;
        while (result.child != null) {
            result = result.child;
        }
        return result;
    }

    public Command<S> getCommand() {
        return command;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object result = arguments.get(name);
        if (result == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        // int.class and other primitive classes always fail here; Brigadier maps them to their
        // wrappers first.
        if (!clazz.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + clazz);
        }
        return clazz.cast(result);
    }
}
