/*
 * Looks up a message by key in the messages configuration and translates its & colour codes; an
 * absent key returns a grey not-found text that names the key.
 */
package de.bellevik.signsystem.manager;

import de.bellevik.signsystem.SignSystem;

import net.md_5.bungee.api.ChatColor;

public class Messages {

    public static String getMessage(final String key) {
        if (SignSystem.getSignSystem().getFileManager().getMessages().contains(key)) {
            return ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem().getFileManager()
                    .getMessages().getString(key));
        }
        return "§7Message '" + key + "' not found or corrupted";
    }

}
