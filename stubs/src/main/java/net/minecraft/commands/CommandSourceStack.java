// Stand-in for Minecraft 1.21.1 (command source): only what ItemTools or the stand-in host calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<Component> output;

    // The game's constructor takes a CommandSource, position and rotation; the host needs only these.
    public CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, int permissionLevel,
            Consumer<Component> output, String textName) {
        // The level and textName arguments are dropped here, unlike the game, which keeps both on
        // the source.
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    // Broadcasting to other operators is left out: the host has one player.
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // Every message reaches output; the game skips it when the source is silent or does not
        // accept success messages.
        output.accept(message.get());
    }

    public void sendFailure(Component message) {
        output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    @Override
    public Set<ResourceKey<Level>> levels() {
        return server.levelKeys();
    }
}
