// Stand-in for Minecraft 1.21.1 (Blaze3D pose stack, 2D part): only what ItemTools or the stand-in host calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0, 0, 1, 1});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    /**
     * Unlike Minecraft's PoseStack, this 2D stub ignores z.
     */
    public void translate(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.peek();
        p[2] *= x;
        p[3] *= y;
    }

    /** Host: where a GUI point lands on screen under the current pose. */
    public int[] apply(int x, int y) {
        float[] p = poses.peek();
        return new int[] {Math.round(p[0] + x * p[2]), Math.round(p[1] + y * p[3])};
    }
}
