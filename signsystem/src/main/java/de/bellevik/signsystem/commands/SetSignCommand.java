package de.bellevik.signsystem.commands;

import de.bellevik.signsystem.SignSystem;
import de.bellevik.signsystem.manager.Messages;
import de.bellevik.signsystem.objects.SetSignData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /setsign; it arms the sender so that the next sign they break is recorded.
 */
public class SetSignCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player))
            return false;
        if (!commandSender.hasPermission("signsystem.setsign")) {
            commandSender.sendMessage(SignSystem.getPrefix() + Messages.getMessage("no-perms"));
            return false;
        }
        // Expects exactly host, port and server name, with the port made of at most nine digits,
        // which always fit in an int for parseInt.
        if (args.length != 3 || !args[1].matches("\\d{1,9}")) {
            commandSender.sendMessage(SignSystem.getPrefix() + Messages.getMessage("signsystem-setsign-usage"));
            return false;
        }

        Player player = (Player) commandSender;

        player.sendMessage(SignSystem.getPrefix() + Messages.getMessage("signsystem-setsign-hitblock"));
        // A later /setsign from the same player replaces the pending data.
        SignSystem.getSignSystem().getSetSignPlayers().put(player.getUniqueId(), new SetSignData(args[0], Integer.parseInt(args[1]), args[2]));
        return true;
    }
}
