package de.bellevik.signsystem;

import de.bellevik.signsystem.manager.Messages;
import de.bellevik.signsystem.objects.SetSignData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSignCommand implements CommandExecutor {

    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args) {
        if (!(commandSender instanceof Player)) {
            return false;
        }

        if (!commandSender.hasPermission("signsystem.setsign")) {
            commandSender.sendMessage(SignSystem.getPrefix() + Messages.getMessage("no-perms"));
            return false;
        }

        // Expects host, port and server name; the port must be at most nine digits so parseInt
        // receives a number that fits in an int.
        if (args.length != 3 || !args[1].matches("\\d{1,9}")) {
            commandSender.sendMessage(SignSystem.getPrefix() + Messages.getMessage("signsystem-setsign-usage"));
            return false;
        }
        final Player player = (Player) commandSender;
        player.sendMessage(SignSystem.getPrefix() +
                Messages.getMessage("signsystem-setsign-hitblock"));
        // The pending data is keyed by player; the next sign this player breaks is recorded.
        SignSystem.getSignSystem().getSetSignPlayers().put(player.getUniqueId(),
                new SetSignData(args[0], Integer.parseInt(args[1]), args[2]));
        return true;
    }

}
