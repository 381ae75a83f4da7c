/*
 * Wraps a Brigadier command so that it checks a permission node with PermissionUtil.hasPermission
 * before running.
 */
package net.teldania.itemtools.permission;

import com.mojang.brigadier.Command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.teldania.itemtools.util.CommandFeedback;

public final class PermissionCommandUtil {

    /**
     * 返回一个 Command，执行前会检查指定权限节点。
     */
    public static Command<CommandSourceStack> withPermission(String node, Command<CommandSourceStack> executor) {
        return ctx -> {
            if (!PermissionUtil.hasPermission(ctx.getSource(), node)) {
                ctx.getSource().sendFailure(CommandFeedback.wrap(CommandFeedback.prefixed(
                        Component.translatable("message.itemtools.common.no_permission"))));
                // When the check fails, the executor is never run. The source receives a
                // translated no-permission message and the command returns 0.
                return 0;
            }
            return executor.run(ctx);
        };
    }

    private PermissionCommandUtil() {}
}
