/*
 * Opens an 18-slot inventory titled Sign GUI for players with signsystem.signgui. It shows the
 * number of configured signs, labels for the online, full and offline states, whether the block
 * behind a sign and the click permission are enabled, the click permission itself, and the block
 * configured for each state. Every value is read from the settings when the command runs, so the
 * view is a snapshot and does not update while open.
 */
package de.bellevik.signsystem.commands;

import de.bellevik.signsystem.SignSystem;
import de.bellevik.signsystem.manager.ItemBuilder;
import de.bellevik.signsystem.manager.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SignGuiCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Non-player senders get false, which makes Bukkit show the command's usage text.
        if (!(commandSender instanceof Player))
            return false;
        if (!commandSender.hasPermission("signsystem.signgui")) {
            commandSender.sendMessage(SignSystem.getPrefix() + Messages.getMessage("no-perms"));
            return false;
        }

        Player player = (Player) commandSender;
        // No owner; 18 slots are two rows of nine, so each label in slots 2 to 4 sits directly
        // above its block in slots 11 to 13.
        Inventory inventory = Bukkit.createInventory(null, 18, "Sign GUI");

        // The stack size shows the sign count, e.g. three configured signs give a stack of three.
        inventory.setItem(0, new ItemBuilder(Material.SIGN).setAmount(SignSystem.getSignSystem().getFileManager().getSigns().size()).setDisplayname("§7Erstellte Schilder:").build());

        inventory.setItem(2, new ItemBuilder(Material.PAPER).setDisplayname("§7Sign Block: §a§lOnline").setLore("§8▼").build());
        inventory.setItem(3, new ItemBuilder(Material.PAPER).setDisplayname("§7Sign Block: §e§lFull").setLore("§8▼").build());
        inventory.setItem(4, new ItemBuilder(Material.PAPER).setDisplayname("§7Sign Block: §c§lOffline").setLore("§8▼").build());

        // The boolean is appended as text, so the name ends in true or false.
        inventory.setItem(5, new ItemBuilder(Material.NAME_TAG).setDisplayname("§7Sign Block aktiviert: §6"+SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("block-behind-sign.enabled")).build());

        inventory.setItem(7, new ItemBuilder(Material.PAPER).setDisplayname("§7Click Permission: §f"+SignSystem.getSignSystem().getFileManager().getSettings().getString("click-perms.permission")).build());
        inventory.setItem(8, new ItemBuilder(Material.NAME_TAG).setDisplayname("§7Click Permission aktiviert: §6"+SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("click-perms.enabled")).build());

        // Each block comes from block-behind-sign.blocktypes as a numeric id plus data value
        // through the legacy Material.getMaterial(int), which returns null for an unknown id.
        inventory.setItem(11, new ItemBuilder(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.online.id"))).setSubID(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.online.subid")).build());
        inventory.setItem(12, new ItemBuilder(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.full.id"))).setSubID(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.full.subid")).build());
        inventory.setItem(13, new ItemBuilder(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.offline.id"))).setSubID(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.offline.subid")).build());

        player.openInventory(inventory);
        return true;
    }
}
