/*
 * Handles right-clicks on blocks indexed as signs. It checks an optional click permission, applies
 * a per-player cooldown and pings the sign's server. Then it either reports offline or full with
 * an optional sound, or sends a BungeeCord Connect plugin message to move the player to the sign's
 * server. Message texts come from the messages file, and sound names and toggles come from the
 * settings.
 */
package de.bellevik.signsystem.listener;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.bellevik.signsystem.SignSystem;
import de.bellevik.signsystem.manager.Messages;
import de.bellevik.signsystem.objects.Sign;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    /**
     * UUIDs of players inside their cooldown; touched only on the main thread, by the event and a
     * synchronous task.
     */
    private ArrayList<UUID> cooldown = new ArrayList<>();


    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The action check runs first, so getClickedBlock is non-null for RIGHT_CLICK_BLOCK when
        // the location is read.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && SignSystem.getSignSystem().getSignAtLocation().containsKey(event.getClickedBlock().getLocation())) {
            Sign sign = SignSystem.getSignSystem().getSignAtLocation().get(event.getClickedBlock().getLocation());
            Player player = event.getPlayer();

            // With click-perms.enabled off, any player may use the sign.
            if (SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("click-perms.enabled")) {
                if (!player.hasPermission(SignSystem.getSignSystem().getFileManager().getSettings().getString("click-perms.permission"))) {
                    player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("no-perms"));
                    return;
                }
            }

            if(cooldown.contains(player.getUniqueId())) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("cooldown"));
                return;
            }
            cooldown.add(player.getUniqueId());
            // The delay is five times the integer part of the one-minute TPS, e.g. 19.9 TPS gives
            // 95 ticks.
            Bukkit.getScheduler().scheduleSyncDelayedTask(SignSystem.getSignSystem(), new Runnable() {

                @Override
                public void run() {
                    // The UUID argument selects remove(Object), so the entry is removed by value,
                    // not by index.
                    cooldown.remove(player.getUniqueId());
                }
            }, 5 * Integer.valueOf((MinecraftServer.getServer().recentTps[0] + "").split("\\.")[0]));

            try {
                // Pinging answers a failure with the offline result, whose first entry contains
                // "Offline". An exception here, e.g. from an unknown sound name, ends the click.
                if (sign.pingServer()[0].contains("Offline")) {
                    player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("server-offline"));
                    if (SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled"))
                        player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem().getFileManager().getSettings().getString("sounds.types.offline")), 3, 1);
                    return;
                }
            } catch (Exception ignored) {
                return;
            }

            // Reached only when the ping did not report offline; the status is compared to FULL
            // ignoring case.
            if (sign.getStatus().equalsIgnoreCase("FULL")) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("server-full"));
                if (SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled"))
                    player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem().getFileManager().getSettings().getString("sounds.types.full")), 3, 1);
                return;
            }

            try {
                // The online sound plays before connecting; a bad sound name throws here and sends
                // connection-failed instead of connecting.
                if (SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled"))
                    player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem().getFileManager().getSettings().getString("sounds.types.online")), 3, 1);

                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                // BungeeCord's Connect subchannel followed by the target server name, sent on the
                // outgoing channel registered in onEnable.
                out.writeUTF("Connect");
                out.writeUTF(sign.getServerName());
                player.sendPluginMessage(SignSystem.getSignSystem(), "BungeeCord", out.toByteArray());
            } catch (Exception ex) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("connection-failed"));
            }
        }
    }
}
