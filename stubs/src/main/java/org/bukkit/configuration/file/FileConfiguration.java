// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A configuration that is saved to a file, with a header comment.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    protected String header;

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public Options options() {
        return new Options();
    }

    public abstract void save(File file) throws IOException;

    public class Options {

        public Options header(String value) {
            header = value;
            return this;
        }
    }
}
