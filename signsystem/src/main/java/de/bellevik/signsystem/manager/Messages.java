package de.bellevik.signsystem.manager;

import de.bellevik.signsystem.SignSystem;

import net.md_5.bungee.api.ChatColor;

public class Messages {

    /**
     * Returns the '&'-coloured text for a key, or a grey not-found notice naming the key instead
     * of null.
     */
    public static String getMessage(final String message) {
        if (SignSystem.getSignSystem().getFileManager().getMessages().contains(message)) {
            return ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem().getFileManager()
                    .getMessages().getString(message));
        }
        return "§7Message '" + message + "' not found or corrupted";
    }

}
