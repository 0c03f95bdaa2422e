/*
 * Checks what a click on a saved sign sends the player. A server with room gives a CLICK sound and
 * a proxy Connect; an offline or full one gives a chat reply. Also covers the cooldown, permission
 * and sound rules. Each test saves signs, reloads so they are indexed, then compares the clicks'
 * output.
 */
package de.bellevik.signsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class SignClickTest extends PluginTest {

    @Test
    void clickOnAnIndexedSignConnects() throws Exception {
        saveSign(0, gameServer(5, 20));
        // Saved signs are indexed only on enable, so without this reload the click finds no sign.
        run("reload");
        assertEquals(Arrays.asList("[sound] CLICK", "[proxy] Connect Lobby"), received("click 0 64 0"));
    }

    @Test
    void clickRules() throws Exception {
        saveSign(0, gameServer(5, 20));
        saveSign(2, gameServer(20, 20));
        saveSign(4, freePort());
        run("reload");
        FileConfiguration settings = SignSystem.getSignSystem().getFileManager().getSettings();

        // Cooldown: 100 ticks after a click.
        received("click 0 64 0");
        // 99 ticks is still inside the cooldown; the one tick after it reaches 100 and lets the
        // click through.
        tick(99);
        assertEquals(Collections.singletonList(chat("cooldown")), received("click 0 64 0"));
        tick(1);
        assertEquals(Arrays.asList("[sound] CLICK", "[proxy] Connect Lobby"), received("click 0 64 0"));
        tick(100);

        assertEquals(Arrays.asList(chat("server-offline"), "[sound] NOTE_BASS"), received("click 4 64 0"));
        tick(100);
        assertEquals(Arrays.asList(chat("server-full"), "[sound] NOTE_BASS"), received("click 2 64 0"));
        tick(100);

        // A denied click starts no cooldown.
        settings.set("click-perms.enabled", true);
        assertEquals(Collections.singletonList(chat("no-perms")), received("deop", "click 0 64 0"));
        // No tick passes between these two clicks, so this success shows that the denied click
        // left no cooldown.
        assertEquals(Arrays.asList("[sound] CLICK", "[proxy] Connect Lobby"), received("op", "click 0 64 0"));
        tick(100);

        settings.set("sounds.enabled", false);
        assertEquals(Collections.singletonList("[proxy] Connect Lobby"), received("click 0 64 0"));
    }
}
