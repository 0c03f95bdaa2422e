/*
 * Owns the plugin's three YAML files (settings, layouts and messages), loading each once in the
 * constructor. The in-memory configurations it keeps are read and changed by the listeners,
 * Messages and Sign. init fills in defaults: it writes a whole file only when that file does not
 * exist yet, and adds the click-perms, sounds and no-perms groups to existing files that lack
 * them. The save methods write the in-memory state back. getSigns rebuilds Sign objects from the
 * "signs" section that BlockBreakListener writes.
 */
package de.bellevik.signsystem.manager;

import de.bellevik.signsystem.objects.Sign;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private File settingsFile, layoutsFile, messageFile;
    private FileConfiguration settings, layouts, messages;

    /**
     * Loading a file that does not exist yields an empty configuration, which init then fills, so
     * init has to run before values are read from these configurations.
     */
    public FileManager(File settingsFile, File layoutsFile, File messageFile) {
        this.layoutsFile = layoutsFile;
        this.settingsFile = settingsFile;
        this.messageFile = messageFile;
        this.layouts = YamlConfiguration.loadConfiguration(this.layoutsFile);
        this.settings = YamlConfiguration.loadConfiguration(this.settingsFile);
        this.messages = YamlConfiguration.loadConfiguration(this.messageFile);
    }

    /**
     * Initialize the layouts, settings and messages files with defaults
     *
     * @return FileManager
     */
    public FileManager init() {
        if (!getLayoutsFile().exists()) {
            // Layout lines use & colour codes and the placeholders named in the header;
            // Sign.update replaces the placeholders and translates the codes.
            getLayouts().options().header("Placeholder: {MOTD}, {CurrentPlayers}, {MaxPlayers}");
            getLayouts().set("line.1", "&r&l--&2&l«»&r&l--");
            getLayouts().set("line.2", "{MOTD}");
            getLayouts().set("line.3", "&a{CurrentPlayers} &0/ &8{MaxPlayers}");
            getLayouts().set("line.4", "&r&l--&2&l«»&r&l--");
            saveLayouts();
        }

        if (!getSettingsFile().exists()) {
            getSettings().options().header("Info: 20 ticks = 1 second / Placeholder: {TPS} (Ticks Per Second)");
            getSettings().set("message-file", "plugins//SignSystem//" + getMessageFile().getName());
            getSettings().set("ticks-between-update", "{TPS}");
            getSettings().set("block-behind-sign.enabled", true);
            // Each state has an id and a sub id, which Sign.update passes to Material.getMaterial
            // and setData for the block behind the sign.
            getSettings().set("block-behind-sign.blocktypes.offline.id", 159);
            getSettings().set("block-behind-sign.blocktypes.offline.subid", 14);
            getSettings().set("block-behind-sign.blocktypes.online.id", 159);
            getSettings().set("block-behind-sign.blocktypes.online.subid", 5);
            getSettings().set("block-behind-sign.blocktypes.full.id", 159);
            getSettings().set("block-behind-sign.blocktypes.full.subid", 4);
            saveSettings();
        }

        // This check and the sounds check below also run on a freshly written settings file,
        // because they test the in-memory configuration for a missing section rather than whether
        // the file exists.
        if (!getSettings().contains("click-perms")) {
            getSettings().set("click-perms.enabled", false);
            getSettings().set("click-perms.permission", "signsystem.usesign");
            saveSettings();
        }

        if(!getSettings().contains("sounds")) {
            getSettings().set("sounds.enabled", true);
            // Sounds are stored by enum constant name so that PlayerInteractListener can read them
            // back with Sound.valueOf.
            getSettings().set("sounds.types.online", Sound.CLICK.toString());
            getSettings().set("sounds.types.offline", Sound.NOTE_BASS.toString());
            getSettings().set("sounds.types.full", Sound.NOTE_BASS.toString());
            saveSettings();
        }

        if (!getMessageFile().exists()) {
            getMessages().options().header("Placeholder: {Server}");
            getMessages().set("server-offline", "&7Der Server ist &coffline&7!");
            getMessages().set("connection-try", "&7Versuche dich zum Server &e{Server} &7zu verbinden...");
            getMessages().set("connection-failed", "&7Verbindung fehlgeschlagen!");
            getMessages().set("signsystem-setsign-usage", "&7/setSign <Host> <Port> <Servername>");
            getMessages().set("signsystem-setsign-success", "&7Schild wurde erfolgreich erstellt!");
            getMessages().set("signsystem-setsign-hitblock", "&7Bitte schlage nun ein Schild!");
            getMessages().set("cooldown", "&7Bitte warte einen Augenblick!");
            saveMessages();
        }

        // This is keyed on no-perms alone: a messages file that already has no-perms is left
        // unchanged, even if server-full is absent.
        if(!getMessages().contains("no-perms")){
            getMessages().options().header("Placeholder: {Server}");
            getMessages().set("server-full", "&7Der Server ist &evoll&7!");
            getMessages().set("no-perms", "&cDu hast nicht die benötigten Berechtigungen, um dies zu tun.");
            saveMessages();
        }

        return this;
    }

    /**
     * Get a List of all Sign Objects
     *
     * @return List<Sign>
     */
    public List<Sign> getSigns() {
        // Without a "signs" section an empty list is returned. Otherwise one Sign is built for
        // each key whose stored Location still holds a block with a type name containing SIGN;
        // other entries are skipped but stay in the file.
        if (!getSettings().contains("signs")) {
            return new ArrayList<>();
        }

        final List<Sign> list = new ArrayList<>();
        for (final String key : getSettings().getConfigurationSection("signs").getKeys(false)) {
            if (((Location) getSettings().get("signs." + key + ".location")).getBlock().getType().toString()
                    .contains("SIGN")) {
                // The config id passed on is the entry's path, such as signs.2, under which Sign
                // reads the host, port and name.
                list.add(new Sign(((org.bukkit.block.Sign) ((Location) getSettings().get("signs." + key + ".location"))
                        .getBlock().getState()), "signs." + key));
            }
        }
        return list;
    }

    /**
     * Save to my "messages" file
     *
     * @return FileManager
     */
    public FileManager saveMessages() {
        try {
            // An IOException is printed and swallowed, so callers cannot tell whether the write
            // succeeded; every save method returns this for chaining.
            getMessages().save(getMessageFile());
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Save to my "layouts" file
     *
     * @return FileManager
     */
    public FileManager saveLayouts() {
        try {
            getLayouts().save(getLayoutsFile());
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Save to my "settings" file
     *
     * @return FileManager
     */
    public FileManager saveSettings() {
        try {
            getSettings().save(getSettingsFile());
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Save to a file
     *
     * @param file File
     * @param config FileConfiguration
     * @return FileManager
     */
    public FileManager save(final File file, final FileConfiguration config) {
        try {
            config.save(file);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Getters
     */

    public File getMessageFile() {
        return messageFile;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public File getSettingsFile() {
        return settingsFile;
    }

    public File getLayoutsFile() {
        return layoutsFile;
    }

    public FileConfiguration getSettings() {
        return settings;
    }

    public FileConfiguration getLayouts() {
        return layouts;
    }

}
