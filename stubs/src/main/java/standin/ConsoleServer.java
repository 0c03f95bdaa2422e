// The stand-in Minecraft server's start: loads plug-in jars, ticks 20 times a second and takes
// console lines as the one player's actions. Not the real host, which no registry serves.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {

    private Server server = new Server();
    private List<URL[]> jars = new ArrayList<>();

    public ConsoleServer() {
        Bukkit.setServer(server);
    }

    public Server getServer() {
        return server;
    }

    // Loads a plug-in from its jar, or with no jar from this class path, through its plugin.yml.
    public void load(URL... jar) throws Exception {
        jars.add(jar);
        loadPlugin(jar);
    }

    private void loadPlugin(URL[] jar) throws Exception {
        server.getPluginManager().getPlugins().add(JavaPlugin.load(new URLClassLoader(jar, getClass().getClassLoader())));
    }

    // Does what one console line says; see the README.
    public void perform(String line) throws Exception {
        String[] words = line.trim().split(" +");
        Player player = server.getPlayer();
        PluginManager plugins = server.getPluginManager();
        switch (words[0]) {
            case "place":
                // Sets the block directly and fires no event, unlike a player placing a block on
                // the real server, which fires BlockPlaceEvent.
                block(words).setType(Material.valueOf(words[4]));
                if (words.length > 5)
                    block(words).setData(Byte.parseByte(words[5]));
                break;
            case "break":
                BlockBreakEvent breakEvent = new BlockBreakEvent(block(words), player);
                plugins.callEvent(breakEvent);
                if (!breakEvent.isCancelled())
                    breakEvent.getBlock().setType(Material.AIR);
                break;
            case "click":
                plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
                break;
            case "block":
                Block block = block(words);
                BlockState state = block.getState();
                String text = block.getType() + " " + block.getData();
                if (state instanceof Sign)
                    for (int i = 0; i < 4; i++)
                        text += " | " + ((Sign) state).getLine(i);
                System.out.println(text);
                break;
            case "invclick":
                Inventory inventory = player.getOpenInventory();
                int slot = Integer.parseInt(words[1]);
                InventoryClickEvent clickEvent = new InventoryClickEvent(inventory);
                plugins.callEvent(clickEvent);
                System.out.println(clickEvent.isCancelled() ? "cancelled" : "took " + inventory.getItem(slot));
                // An uncancelled click only empties the slot here, while on the real server the
                // clicked item moves to the player's cursor.
                if (!clickEvent.isCancelled())
                    inventory.setItem(slot, null);
                break;
            case "op":
            case "deop":
                player.setOp(words[0].equals("op"));
                break;
            case "reload":
                plugins.disablePlugins();
                plugins.clearPlugins();
                server.getScheduler().cancelTasks();
                server.getMessenger().unregisterAll();
                for (URL[] jar : jars)
                    loadPlugin(jar);
                plugins.enablePlugins();
                break;
            case "stop":
                plugins.disablePlugins();
                break;
            default:
                String label = words[0].substring(1);
                for (JavaPlugin plugin : plugins.getPlugins())
                    if (words[0].startsWith("/") && plugin.getCommand(label) != null) {
                        // Every slash command runs with the one player as its sender, even when
                        // typed at this console, where on the real server the console would be the
                        // sender.
                        plugin.getCommand(label).execute(player, label, Arrays.copyOfRange(words, 1, words.length));
                        return;
                    }
                System.out.println("Unknown line: " + line);
        }
    }

    private Block block(String[] words) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        ConsoleServer console = new ConsoleServer();
        for (String jar : args)
            console.load(new File(jar).toURI().toURL());
        console.server.getPluginManager().enablePlugins();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine())
                    lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long start = System.currentTimeMillis();
            console.server.getScheduler().tick();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().isEmpty())
                    continue;
                try {
                    console.perform(line);
                } catch (Exception e) {
                    System.out.println("Could not do '" + line + "': " + e);
                }
                if (line.trim().equals("stop"))
                    System.exit(0);
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
