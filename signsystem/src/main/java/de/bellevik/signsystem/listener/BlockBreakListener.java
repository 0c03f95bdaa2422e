/*
 * When a player armed by /setsign breaks a sign, the break is cancelled and a new entry is
 * appended under signs in the settings. The entry holds the block's location and the host, port
 * and server name from the command, and then the file is saved and the player disarmed. The new
 * index is the current number of keys under signs, e.g. keys 0 and 1 give index 2. Breaks by
 * unarmed players, or of blocks whose state is not a sign, pass through untouched.
 */
package de.bellevik.signsystem.listener;

import de.bellevik.signsystem.SignSystem;
import de.bellevik.signsystem.manager.Messages;
import de.bellevik.signsystem.objects.SetSignData;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Records the sign that a player armed by /setsign breaks.
 */
public class BlockBreakListener implements Listener {

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (!SignSystem.getSignSystem().getSetSignPlayers().containsKey(player.getUniqueId())
                || !(event.getBlock().getState() instanceof Sign))
            return;

        // Cancelled so the recorded sign stays in the world.
        event.setCancelled(true);

        SetSignData data = SignSystem.getSignSystem().getSetSignPlayers().get(player.getUniqueId());
        int i = SignSystem.getSignSystem().getFileManager().getSettings().contains("signs") ? SignSystem.getSignSystem().getFileManager().getSettings().getConfigurationSection("signs").getKeys(false).size() : 0;

        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + i + ".location", event.getBlock().getLocation());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + i + ".host", data.getHost());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + i + ".port", data.getPort());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + i + ".name", data.getServerName());

        SignSystem.getSignSystem().getFileManager().saveSettings();
        // Removed only after saving, so a player stays armed if an earlier step throws.
        SignSystem.getSignSystem().getSetSignPlayers().remove(player.getUniqueId());
        player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("signsystem-setsign-success"));
    }
}
