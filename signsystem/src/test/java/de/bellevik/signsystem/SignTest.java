/*
 * Checks sign setup and the update. /setsign checks op and arguments and arms the player, an armed
 * break saves the sign to settings.yml, and the next enable indexes it. The update writes each
 * sign's lines and colours the block behind it by server state, unless that block is switched off.
 */
package de.bellevik.signsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bellevik.signsystem.objects.SetSignData;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.GameServer;

class SignTest extends PluginTest {

    @Test
    void setSignChecksPermissionAndArguments() throws Exception {
        assertEquals(Arrays.asList(chat("no-perms"), "[chat] /setsign"), received("/setsign localhost 25566 Lobby"));
        // A port that is no number and a missing name each give the usage message and then the
        // '/setsign' line of a failed command.
        assertEquals(Arrays.asList(chat("signsystem-setsign-usage"), "[chat] /setsign", chat("signsystem-setsign-usage"), "[chat] /setsign"),
                received("op", "/setsign localhost abc Lobby", "/setsign localhost 25566"));
        // Valid arguments only arm the player; the sign is made by the next break.
        assertEquals(Collections.singletonList(chat("signsystem-setsign-hitblock")), received("/setsign localhost 25566 Lobby"));

        SetSignData data = SignSystem.getSignSystem().getSetSignPlayers().get(console.getServer().getPlayer().getUniqueId());
        assertEquals(Arrays.asList("localhost", 25566, "Lobby"), Arrays.asList(data.getHost(), data.getPort(), data.getServerName()));
    }

    @Test
    void armedBreakSavesTheSignAndTheNextEnableIndexesIt() throws Exception {
        assertEquals(Arrays.asList(chat("signsystem-setsign-hitblock"), chat("signsystem-setsign-success")), saveSign(0, 25566));
        saveSign(2, 25567);
        // The stone at x=4 is broken unarmed; at x=6 the player arms first and then breaks.
        run("place 4 64 0 STONE", "break 4 64 0", "place 6 64 0 STONE", "/setsign localhost 25568 Lobby", "break 6 64 0");

        assertEquals(Material.WALL_SIGN, block(0, 64, 0).getType());
        assertEquals(Arrays.asList(Material.AIR, Material.AIR), Arrays.asList(block(4, 64, 0).getType(), block(6, 64, 0).getType()));
        YamlConfiguration settings = file("settings.yml");
        // Only the two signs from saveSign are stored, under keys 0 and 1 in saving order; neither
        // broken stone adds one.
        assertEquals(2, settings.getConfigurationSection("signs").getKeys(false).size());
        Location location = block(0, 64, 0).getLocation();
        assertEquals(location, settings.get("signs.0.location"));
        assertEquals(Arrays.asList("localhost", 25566, "Lobby"), Arrays.asList(settings.get("signs.0.host"),
                settings.get("signs.0.port"), settings.get("signs.0.name")));
        assertEquals(25567, settings.getInt("signs.1.port"));

        // Saving alone does not index the sign; only the reload puts it in the location map.
        assertFalse(SignSystem.getSignSystem().getSignAtLocation().containsKey(location));
        run("reload");
        assertTrue(SignSystem.getSignSystem().getSignAtLocation().containsKey(location));
    }

    @Test
    void updateShowsOnlineFullAndOffline() throws Exception {
        saveSign(0, gameServer(5, 20));
        saveSign(2, gameServer(20, 20));
        saveSign(4, freePort());
        // A MOTD with colour codes, and a server that closes without a reply.
        ServerSocket coloured = GameServer.start(0, "§aLobby", 5, 20), silent = new ServerSocket(0);
        gameServers.addAll(Arrays.asList(coloured, silent));
        // Each connection is read for one byte and closed; closing the socket makes accept throw,
        // which ends the thread.
        new Thread(() -> {
            try {
                while (true)
                    try (Socket socket = silent.accept()) {
                        socket.getInputStream().read();
                    }
            } catch (IOException closed) {
            }
        }).start();
        saveSign(6, coloured.getLocalPort());
        saveSign(8, silent.getLocalPort());
        tick(101);
        waitFor(() -> !line(0, 1).isEmpty() && !line(2, 1).isEmpty() && !line(4, 1).isEmpty() && !line(8, 1).isEmpty());

        assertEquals(Arrays.asList("§r§l--§2§l«»§r§l--", "Lobby", "§a5 §0/ §820", "§r§l--§2§l«»§r§l--"),
                Arrays.asList(line(0, 0), line(0, 1), line(0, 2), line(0, 3)));
        assertEquals("§a20 §0/ §820", line(2, 2));
        // An unreachable server shows Offline and 0 of 0 players.
        assertEquals(Arrays.asList("§4§lOffline", "§a0 §0/ §80"), Arrays.asList(line(4, 1), line(4, 2)));
        // The block behind sits one step south (z+1) and takes clay data 5, 4 and 14 for online,
        // full and offline.
        assertEquals(Arrays.asList(Material.STAINED_CLAY, 5), Arrays.asList(block(0, 64, 1).getType(), (int) block(0, 64, 1).getData()));
        assertEquals(Arrays.asList(Material.STAINED_CLAY, 4), Arrays.asList(block(2, 64, 1).getType(), (int) block(2, 64, 1).getData()));
        assertEquals(Arrays.asList(Material.STAINED_CLAY, 14), Arrays.asList(block(4, 64, 1).getType(), (int) block(4, 64, 1).getData()));
        // Colour codes in the MOTD reach the sign unchanged.
        assertEquals(Arrays.asList("§aLobby", "§a5 §0/ §820", 5), Arrays.asList(line(6, 1), line(6, 2), (int) block(6, 64, 1).getData()));
        // The silent server must end up counted as offline; its block is polled on its own.
        waitFor(() -> block(8, 64, 1).getData() == 14);
    }

    @Test
    void blockBehindSignIsLeftWhenDisabled() throws Exception {
        SignSystem.getSignSystem().getFileManager().getSettings().set("block-behind-sign.enabled", false);
        saveSign(0, gameServer(5, 20));
        tick(101);
        waitFor(() -> line(0, 1).equals("Lobby"));
        Thread.sleep(100);
        assertEquals(Material.STONE, block(0, 64, 1).getType());
    }
}
