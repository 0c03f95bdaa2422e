// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The one player; all that it receives is printed and kept in received. An op has every permission.
 */
public class Player implements CommandSender {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private UUID uniqueId = UUID.randomUUID();
    private World world;
    private boolean op;
    private Inventory openInventory;

    public Player(World world) {
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only op decides here; Bukkit also weighs permission attachments and each permission's
        // default, which can grant it to non-ops.
        return op;
    }

    public Location getLocation() {
        // A fixed point whatever the player did, unlike Bukkit, which gives the player's current
        // position.
        return new Location(world, 0, 64, 0);
    }

    @Override
    public void sendMessage(String message) {
        receive("[chat] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("[sound] " + sound);
    }

    // The proxy's stand-in: what is sent on a registered channel is printed as its UTF strings.
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Channel " + channel + " is not registered for outgoing messages");
        StringBuilder text = new StringBuilder("[proxy]");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0)
                text.append(' ').append(in.readUTF());
        } catch (IOException e) {
            text.append(" (not UTF strings)");
        }
        receive(text.toString());
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        receive("[inventory] " + inventory.getTitle() + ", " + inventory.getSize() + " slots");
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null)
                receive("[slot " + slot + "] " + inventory.getItem(slot));
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    private void receive(String line) {
        received.add(line);
        System.out.println(line);
    }
}
