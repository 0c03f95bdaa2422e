/*
 * Acts as the Bukkit plugin entry point and holds the shared state that the commands and listeners
 * reach through the static getSignSystem accessor. onEnable checks for PlaceholderAPI, loads the
 * settings, layouts and messages files, indexes each configured sign by its stored location, and
 * registers two commands and three listeners. After a delay it starts a repeating task that
 * refreshes every sign on a new background thread. /setsign fills setSignPlayers and the break
 * listener empties it, while the interact listener reads signAtLocation to find the clicked sign.
 */
package de.bellevik.signsystem;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import de.bellevik.signsystem.commands.SetSignCommand;
import de.bellevik.signsystem.commands.SignGuiCommand;
import de.bellevik.signsystem.listener.BlockBreakListener;
import de.bellevik.signsystem.listener.PlayerInteractListener;
import de.bellevik.signsystem.listener.PlayerInventoryInteractListener;
import de.bellevik.signsystem.manager.FileManager;
import de.bellevik.signsystem.objects.SetSignData;
import de.bellevik.signsystem.objects.Sign;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class SignSystem extends JavaPlugin implements PluginMessageListener {

    /**
     * Chat prefix put in front of player messages; the § sequences are Minecraft colour and format
     * codes.
     */
    private static String prefix = "§e§lSignSystem §8» ";
    /**
     * Null until onEnable assigns it, so every caller of getSignSystem depends on the plugin
     * having been enabled.
     */
    private static SignSystem signSystem;

    public static String getPrefix() {
        return prefix;
    }

    public static SignSystem getSignSystem() {
        return signSystem;
    }

    private FileManager fileManager;
    private int schedulerId;
    /**
     * Thread started by the latest update tick, kept so the next tick can interrupt it before
     * starting another.
     */
    private Thread current;
    /**
     * Players armed by /setsign, keyed by UUID, each holding host, port and server name until they
     * break a sign.
     */
    private Map<UUID, SetSignData> setSignPlayers;
    /**
     * Block location to sign lookup used on right-click; it is filled only once, in onEnable.
     */
    private Map<Location, Sign> signAtLocation;
    private boolean isPlaceholderApiInstalled;

    @Override
    public void onEnable() {
        System.out.println();
        System.out.println("SignSystem > Enabled!");
        System.out.println();

        isPlaceholderApiInstalled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
        if(isPlaceholderApiInstalled) {
            System.out.println();
            System.out.println("SignSystem > PlaceholderAPI found!");
            System.out.println();
        }

        // Set before commands and listeners are registered, since they reach plugin state only
        // through getSignSystem.
        signSystem = this;

        // Paths are relative to the server's working directory, not the plugin data folder;
        // java.io.File collapses the doubled separators.
        fileManager = new FileManager(new File("plugins//SignSystem//settings.yml"), new File("plugins//SignSystem//layouts.yml"), new File("plugins//SignSystem//messages.yml"));
        setSignPlayers = new HashMap<>();
        signAtLocation = new HashMap<>();

        // Called before the signs and settings are read below.
        getFileManager().init();

        for(Sign sign : getFileManager().getSigns()) {
            // The location is read from the settings at the sign's config id plus ".location" and
            // cast to Location; a missing entry maps under a null key, and a second sign at the
            // same location replaces the first.
            getSignAtLocation().put((Location) getFileManager().getSettings().get(sign.getConfigId() + ".location"), sign);
        }

        getCommand("setsign").setExecutor(new SetSignCommand());
        getCommand("signgui").setExecutor(new SignGuiCommand());

        Bukkit.getPluginManager().registerEvents(new BlockBreakListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerInventoryInteractListener(), this);

        // The 100-tick delay means the update period below is computed then, not at enable time.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

            @Override
            public void run() {
                // The id is kept so onDisable can cancel the task. Period: if ticks-between-update
                // is the literal {TPS}, the integer part of the one-minute TPS average is used,
                // e.g. 19.87 gives 19 ticks; otherwise the setting is parsed as an int.
                schedulerId = Bukkit.getScheduler().scheduleSyncRepeatingTask(SignSystem.this, new Runnable() {

                    @Override
                    public void run() {
                        // interrupt only sets the old thread's interrupt flag; the loop below does
                        // not test that flag itself.
                        if(current != null)
                            current.interrupt();
                        current = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Updates run off the main server thread, over the full sign list
                                // from the FileManager on each tick of the task.
                                for(Sign sign : getFileManager().getSigns()) {
                                    sign.update();
                                }
                            }
                        });
                        current.start();
                    }
                }, 0, getFileManager().getSettings().get("ticks-between-update").toString().equals("{TPS}") ? Integer.valueOf((MinecraftServer.getServer().recentTps[0]+"").split("\\.")[0]) : Integer.valueOf(String.valueOf(getFileManager().getSettings().get("ticks-between-update"))));
            }
        }, 100);

        // BungeeCord is registered outbound for the Connect messages sent on sign clicks, and
        // inbound with this class as receiver.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
    }

    @Override
    public void onDisable() {
        System.out.println();
        System.out.println("SignSystem > Disabled!");
        System.out.println();

        // Cancels the repeating task; an update thread already running is not stopped here.
        Bukkit.getScheduler().cancelTask(getSchedulerId());
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public int getSchedulerId() {
        return schedulerId;
    }

    public Map<UUID, SetSignData> getSetSignPlayers() {
        return setSignPlayers;
    }

    public Map<Location, Sign> getSignAtLocation() {
        return signAtLocation;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
        // Only BungeeCord channel messages are read, and their leading UTF string is taken as the
        // subchannel name.
        if (!channel.equals("BungeeCord")) {
            return;
        }
        ByteArrayDataInput in = ByteStreams.newDataInput(bytes);
        String subchannel = in.readUTF();
        if (subchannel.equals("NULL")) {
        }
    }

    public boolean isPlaceholderApiInstalled() {
        return isPlaceholderApiInstalled;
    }
}
