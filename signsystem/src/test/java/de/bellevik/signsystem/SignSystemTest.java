/*
 * Checks the plug-in's life cycle. First enable writes defaults to settings.yml, layouts.yml and
 * messages.yml, and a reload adds missing keys to older files without losing theirs. Also covers
 * message lookup with colour codes, and that stopping the server ends the sign update task.
 */
package de.bellevik.signsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.bellevik.signsystem.manager.Messages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class SignSystemTest extends PluginTest {

    @Test
    void firstEnableWritesDefaultsAndWiresCommands() throws Exception {
        YamlConfiguration settings = file("settings.yml");
        assertEquals("{TPS}", settings.getString("ticks-between-update"));
        // 159 is the id of STAINED_CLAY; subid 5 is the data value the update gives the block
        // behind an online sign.
        assertEquals(159, settings.getInt("block-behind-sign.blocktypes.online.id"));
        assertEquals(5, settings.getInt("block-behind-sign.blocktypes.online.subid"));
        assertEquals("signsystem.usesign", settings.getString("click-perms.permission"));
        assertEquals("CLICK", settings.getString("sounds.types.online"));
        assertEquals("{MOTD}", file("layouts.yml").getString("line.2"));
        assertEquals("&7Bitte warte einen Augenblick!", file("messages.yml").getString("cooldown"));
        assertEquals("&7Der Server ist &evoll&7!", file("messages.yml").getString("server-full"));

        // Without op, both commands give no-perms followed by their usage line.
        assertEquals(Arrays.asList(chat("no-perms"), "[chat] /setsign", chat("no-perms"), "[chat] /signgui"), received("/setsign", "/signgui"));
    }

    @Test
    void olderFilesGainClickPermsSoundsAndNoPerms() throws Exception {
        // Each file keeps only one key of its own; the reload must add the missing defaults next
        // to it and leave the written value alone.
        Files.write(new File(FOLDER, "settings.yml").toPath(), "ticks-between-update: 40\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(FOLDER, "messages.yml").toPath(), "cooldown: '&7Warte!'\n".getBytes(StandardCharsets.UTF_8));
        run("reload");

        YamlConfiguration settings = file("settings.yml");
        assertEquals(40, settings.getInt("ticks-between-update"));
        assertFalse(settings.getBoolean("click-perms.enabled"));
        assertEquals("NOTE_BASS", settings.getString("sounds.types.full"));
        YamlConfiguration messages = file("messages.yml");
        assertEquals("&7Warte!", messages.getString("cooldown"));
        assertEquals("&7Der Server ist &evoll&7!", messages.getString("server-full"));
        assertEquals("&cDu hast nicht die benötigten Berechtigungen, um dies zu tun.", messages.getString("no-perms"));
    }

    @Test
    void messagesTranslateColoursAndNameMissingKeys() {
        assertEquals("§7Bitte warte einen Augenblick!", Messages.getMessage("cooldown"));
        // A missing key gives no null but a grey text naming the key.
        assertEquals("§7Message 'lobby-closed' not found or corrupted", Messages.getMessage("lobby-closed"));
    }

    @Test
    void disableStopsTheUpdateTask() throws Exception {
        saveSign(0, freePort());
        tick(101);
        // The update writes signs from its own thread, so the test polls until the first Offline
        // line appears.
        waitFor(() -> line(0, 1).equals("§4§lOffline"));

        run("stop");
        Sign sign = (Sign) block(0, 64, 0).getState();
        sign.setLine(1, "");
        sign.update();
        tick(60);
        Thread.sleep(500);
        // Had the task still run after stop, the 60 ticks and half second would have rewritten the
        // blanked line.
        assertEquals("", line(0, 1));
    }
}
