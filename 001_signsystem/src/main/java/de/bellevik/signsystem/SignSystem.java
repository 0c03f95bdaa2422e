package de.bellevik.signsystem;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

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

    private static SignSystem signSystem;

    private static String prefix = "§e§lSignSystem §8» ";

    private FileManager fileManager;
    private int schedulerId;
    private Thread current;

    private Map<UUID, SetSignData> setSignPlayers;
    private Map<Location, Sign> signAtLocation;

    public static String getPrefix() {
        return prefix;
    }

    public static SignSystem getSignSystem() {
        return signSystem;
    }

    @Override
    public void onEnable() {
        System.out.println("");
        System.out.println("SignSystem > Enabled!");
        System.out.println("");

        //Init. plugin
        signSystem = this;
        this.fileManager = new FileManager(new File("plugins//SignSystem//settings.yml"),
                new File("plugins//SignSystem//layouts.yml"),
                new File("plugins//SignSystem//messages.yml"));
        this.setSignPlayers = new HashMap<>();
        this.signAtLocation = new HashMap<>();
        // The maps must exist before init and the sign loading below.
        getFileManager().init();

        //Load Signs
        for(Sign sign : getFileManager().getSigns()){
            // A sign's location is read from settings under "<configId>.location" and must be
            // stored as a Location, or the cast fails.
            getSignAtLocation().put((Location) getFileManager().getSettings().get(sign.getConfigId() + ".location"), sign);
        }

        //Register handlers
        getCommand("setsign").setExecutor(new SetSignCommand());
        Bukkit.getPluginManager().registerEvents(new BlockBreakListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), this);

        //Start scheduler
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                // The period is fixed once, when this delayed task runs. "{TPS}" takes the integer
                // part of recentTps[0], so 19.97 gives "19.97", which splits to 19 ticks. Any
                // other value must be an int.
                schedulerId = Bukkit.getScheduler().scheduleSyncRepeatingTask(SignSystem.this, new Runnable() {
                    @Override
                    public void run() {
                        // Each run interrupts the previous update thread before replacing it, so
                        // the field only holds the newest thread.
                        if (current != null) current.interrupt();
                        current = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Sign updates run on this separate thread, not the server thread.
                                for (Sign sign : getFileManager().getSigns()) {
                                    sign.update();
                                }
                            }
                        });
                        current.start();
                    }
                }, 0,
                        getFileManager().getSettings().get("ticks-between-update").toString().equals("{TPS}")
                                ? Integer.valueOf((MinecraftServer.getServer().recentTps[0] + "").split("\\.")[0])
                                : getFileManager().getSettings().getInt("ticks-between-update"));
            }
        }, 100L);

        // Both directions must be registered, or BungeeCord messages are neither sent nor
        // received.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
    }

    @Override
    public void onDisable() {
        System.out.println("");
        System.out.println("SignSystem > Disabled!");
        System.out.println("");

        //Stop scheduler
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
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals("BungeeCord")) {
            return;
        }
        // A BungeeCord message starts with the subchannel name written with writeUTF: a 2-byte
        // length, then the text.
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String subchannel = in.readUTF();
        if (subchannel.equals("NULL")) {}
    }

}
