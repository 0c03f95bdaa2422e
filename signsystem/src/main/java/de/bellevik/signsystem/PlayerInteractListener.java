/*
 * Handles right-clicks on registered status signs, found by block location in the plugin's sign
 * map, and sends the clicking player to that sign's server through the BungeeCord plugin channel.
 * A click passes an optional permission check, then a per-player cooldown, then a live ping.
 * Offline and full servers get a message and the configured sound, and the click stops there.
 * Otherwise the online sound plays and a Connect request for the sign's server name is sent.
 */
package de.bellevik.signsystem;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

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

    /*
    Simple anti-spam: players currently on click cooldown
     */
    private ArrayList<UUID> cooldown = new ArrayList<>();

    /**
     * Called on player interact
     *
     * @param event PlayerInteractEvent
     */
    @EventHandler
    public void onInteract(final PlayerInteractEvent event) {
        // The action is checked first, so getClickedBlock is only read for block clicks, where it
        // is set.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && SignSystem.getSignSystem().getSignAtLocation()
                .containsKey(event.getClickedBlock().getLocation())) {
            final Sign sign = SignSystem.getSignSystem().getSignAtLocation().get(event.getClickedBlock()
                    .getLocation());
            final Player player = event.getPlayer();

            // The permission node itself comes from settings, "signsystem.usesign" by default, and
            // is only checked when click-perms.enabled is true.
            if (SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("click-perms.enabled")) {
                if (!player.hasPermission(SignSystem.getSignSystem().getFileManager()
                        .getSettings().getString("click-perms.permission"))) {
                    player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("no-perms"));
                    return;
                }
            }

            if (cooldown.contains(player.getUniqueId())) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("cooldown"));
                return;
            } else {
                cooldown.add(player.getUniqueId());
                // The delay is five times the integer part of the first recent TPS value: at 19.97
                // TPS the string "19.97" splits to "19", giving 5 * 19 = 95 ticks, about five
                // seconds at that rate.
                Bukkit.getScheduler().scheduleSyncDelayedTask(SignSystem.getSignSystem(), new Runnable() {
                    @Override
                    public void run() {
                        cooldown.remove(player.getUniqueId());
                    }
                }, 5 * Integer.valueOf((MinecraftServer.getServer().recentTps[0] + "").split("\\.")[0]));
            }

            // Pinging answers a failure with the offline result; an exception here, e.g. from an
            // unknown offline sound name, ends the click after the offline message.
            try {
                if (sign.pingServer()[0].contains("Offline")) {
                    player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("server-offline"));
                    if(SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled")){
                        player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem()
                                        .getFileManager().getSettings().getString("sounds.types.offline")),
                                3, 1);
                    }
                    return;
                }
            } catch (final Exception e) {
                return;
            }

            // getStatus pings the server again, so this decision rests on a second reply; FULL
            // means the current player count has reached a non-zero maximum.
            if (sign.getStatus().equalsIgnoreCase("FULL")) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("server-full"));
                if(SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled")){
                    player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem()
                                    .getFileManager().getSettings().getString("sounds.types.full")),
                            3, 1);
                }
                return;
            }

            try {
                if(SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("sounds.enabled")){
                    // The sound is played before the connect request, so an exception from it,
                    // such as an unknown online sound name, skips the connect and shows
                    // connection-failed instead.
                    player.playSound(player.getLocation(), Sound.valueOf(SignSystem.getSignSystem()
                                    .getFileManager().getSettings().getString("sounds.types.online")),
                            3, 1);
                }
                // The payload is two UTF strings, "Connect" and then the target server name, which
                // the BungeeCord channel reads as a request to move this player.
                final ByteArrayDataOutput out = ByteStreams.newDataOutput();
                out.writeUTF("Connect");
                out.writeUTF(sign.getServerName());
                player.sendPluginMessage(SignSystem.getSignSystem(), "BungeeCord", out.toByteArray());
            } catch (final Exception ex) {
                player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("connection-failed"));
            }
        }
    }

}
