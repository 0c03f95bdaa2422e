/*
 * Base for plug-in tests. Before each test it empties plugins/SignSystem, loads a ConsoleServer
 * and enables its plug-ins. After each test it stops that server and closes every game socket the
 * test opened. Helpers send console lines, capture what the player receives, advance the scheduler
 * one tick at a time and poll conditions.
 */
package de.bellevik.signsystem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bellevik.signsystem.manager.Messages;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.ConsoleServer;
import standin.GameServer;

/**
 * Starts the stand-in server with the plug-in loaded from the test class path, in an empty plugins folder.
 */
abstract class PluginTest {

    static final File FOLDER = new File("plugins/SignSystem");

    ConsoleServer console;
    List<ServerSocket> gameServers = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        // Only files directly in the folder are deleted, so signs saved by an earlier test cannot
        // raise the next "signs" index.
        for (File file : FOLDER.exists() ? FOLDER.listFiles() : new File[0])
            file.delete();
        console = new ConsoleServer();
        console.load();
        console.getServer().getPluginManager().enablePlugins();
    }

    @AfterEach
    void stop() throws Exception {
        console.perform("stop");
        for (ServerSocket gameServer : gameServers)
            gameServer.close();
    }

    void run(String... lines) throws Exception {
        for (String line : lines)
            console.perform(line);
    }

    // What the player receives from these lines.
    List<String> received(String... lines) throws Exception {
        List<String> received = console.getServer().getPlayer().received;
        // Clearing first means the list holds only messages caused by these lines; the returned
        // copy does not change when later messages arrive.
        received.clear();
        run(lines);
        return new ArrayList<>(received);
    }

    String chat(String key) {
        return "[chat] " + SignSystem.getPrefix() + Messages.getMessage(key);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            console.getServer().getScheduler().tick();
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms up to 250 times, about five seconds, then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    Block block(int x, int y, int z) {
        return console.getServer().getWorld("world").getBlockAt(x, y, z);
    }

    String line(int x, int index) {
        return ((Sign) block(x, 64, 0).getState()).getLine(index);
    }

    YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(FOLDER, name));
    }

    // A wall sign at x 64 0 on stone, saved by an op for the server on this port.
    List<String> saveSign(int x, int port) throws Exception {
        return received("place " + x + " 64 1 STONE", "place " + x + " 64 0 WALL_SIGN 2", "op",
                "/setsign localhost " + port + " Lobby", "break " + x + " 64 0");
    }

    int gameServer(int online, int max) throws Exception {
        // Port 0 lets the system choose a free port, which getLocalPort reads back; the socket is
        // kept so stop closes it.
        ServerSocket gameServer = GameServer.start(0, "Lobby", online, max);
        gameServers.add(gameServer);
        return gameServer.getLocalPort();
    }

    int freePort() throws Exception {
        // The socket closes on return, so nothing listens on the returned port unless another
        // process takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
