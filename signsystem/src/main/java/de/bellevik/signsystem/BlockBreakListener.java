/*
 * Completes the sign setup started by the setSign command: when a player with pending SetSignData
 * breaks a sign, the break is cancelled. The sign's location, host, port and server name are
 * written to a new entry under "signs" in the settings file, which is saved at once. The pending
 * entry is then removed, so one command registers one sign.
 */
package de.bellevik.signsystem;

import de.bellevik.signsystem.manager.Messages;
import de.bellevik.signsystem.objects.SetSignData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    /**
     * Called on a player breaking any block
     *
     * @param event BlockBreakEvent
     */
    @EventHandler
    public void onBreak(final BlockBreakEvent event) {
        final Player player = event.getPlayer();
        // Both checks must pass; any other break goes ahead, and a pending player who hits a
        // non-sign block stays pending.
        if (!SignSystem.getSignSystem().getSetSignPlayers().containsKey(player.getUniqueId()) ||
                !(event.getBlock().getState() instanceof org.bukkit.block.Sign)) {
            return;
        }

        // The break is cancelled so the hit block stays in place as the sign.
        event.setCancelled(true);

        final SetSignData data = SignSystem.getSignSystem().getSetSignPlayers().get(player.getUniqueId());

        // The new key is the count of existing keys under "signs": with keys 0 and 1 present the
        // entry goes to signs.2, and with no section it goes to signs.0.
        final int index = SignSystem.getSignSystem().getFileManager().getSettings().contains("signs") ?
                SignSystem.getSignSystem().getFileManager().getSettings().getConfigurationSection("signs")
                        .getKeys(false).size() : 0;
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + index + ".location", event.getBlock()
                .getLocation());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + index + ".host", data.getHost());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + index + ".port", data.getPort());
        SignSystem.getSignSystem().getFileManager().getSettings().set("signs." + index + ".name",
                data.getServerName());
        SignSystem.getSignSystem().getFileManager().saveSettings();

        SignSystem.getSignSystem().getSetSignPlayers().remove(player.getUniqueId());
        player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("signsystem-setsign-success"));
    }

}
