// Stand-in for the Minecraft 1.8 server's own class (no registry serves it): only what the plug-in calls.
package net.minecraft.server.v1_8_R3;

public class MinecraftServer {

    private static MinecraftServer server = new MinecraftServer();

    // Ticks per second over the last 1, 5 and 15 minutes; the stand-in server ticks 20 times a second.
    public final double[] recentTps = {20.0, 20.0, 20.0};

    public static MinecraftServer getServer() {
        return server;
    }
}
