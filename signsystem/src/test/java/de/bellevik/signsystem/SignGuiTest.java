/*
 * Checks the /signgui overview. Without op it is refused; with op it opens an 18-slot inventory
 * listing the sign count, the block-behind and click-permission settings and the three clay
 * colours. Clicks in that inventory are cancelled, while clicks in another one are not.
 */
package de.bellevik.signsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SignGuiTest extends PluginTest {

    @Test
    void signGuiShowsTheOverview() throws Exception {
        // The usage line follows the refusal because the command reports failure.
        assertEquals(Arrays.asList(chat("no-perms"), "[chat] /signgui"), received("/signgui"));
        saveSign(0, 25566);
        saveSign(2, 25567);

        // Slot 0 counts the two saved signs, and slots 11 to 13 show the online, full and offline
        // clay data 5, 4 and 14 from the default settings.
        assertEquals(Arrays.asList("[inventory] Sign GUI, 18 slots",
                "[slot 0] SIGN x2 data 0 \"§7Erstellte Schilder:\"",
                "[slot 2] PAPER x1 data 0 \"§7Sign Block: §a§lOnline\" lore [§8▼]",
                "[slot 3] PAPER x1 data 0 \"§7Sign Block: §e§lFull\" lore [§8▼]",
                "[slot 4] PAPER x1 data 0 \"§7Sign Block: §c§lOffline\" lore [§8▼]",
                "[slot 5] NAME_TAG x1 data 0 \"§7Sign Block aktiviert: §6true\"",
                "[slot 7] PAPER x1 data 0 \"§7Click Permission: §fsignsystem.usesign\"",
                "[slot 8] NAME_TAG x1 data 0 \"§7Click Permission aktiviert: §6false\"",
                "[slot 11] STAINED_CLAY x1 data 5",
                "[slot 12] STAINED_CLAY x1 data 4",
                "[slot 13] STAINED_CLAY x1 data 14"), received("/signgui"));
    }

    @Test
    void clickInSignGuiIsCancelled() throws Exception {
        Player player = console.getServer().getPlayer();
        run("op", "/signgui", "invclick 0");
        assertNotNull(player.getOpenInventory().getItem(0));

        Inventory other = Bukkit.createInventory(null, 9, "Other");
        other.setItem(0, new ItemStack(Material.PAPER));
        player.openInventory(other);
        run("invclick 0");
        // The same click in an ordinary inventory goes through and takes the paper out of slot 0.
        assertNull(other.getItem(0));
    }
}
