// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration read from and saved to a YAML file through snakeyaml; leading '#' lines are its header.
 */
public class YamlConfiguration extends FileConfiguration {

    // A missing file reads as an empty configuration.
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists())
            return config;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            StringBuilder header = new StringBuilder();
            for (String line : text.split("\n")) {
                if (!line.startsWith("#"))
                    break;
                header.append(header.length() == 0 ? "" : "\n").append(line.replaceFirst("^# ?", ""));
            }
            config.header = header.length() == 0 ? null : header.toString();
            Object root = new Yaml().load(text);
            if (root instanceof Map)
                config.map = (Map<String, Object>) read(root);
        } catch (IOException e) {
            // An unreadable file throws here, whereas Bukkit's loadConfiguration logs the error
            // and returns the configuration empty.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null)
            file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
        Files.write(file.toPath(), (text + new Yaml(options).dump(write(map))).getBytes(StandardCharsets.UTF_8));
    }

    private static Object read(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<?, ?> in = (Map<?, ?>) value;
        // Only Location is rebuilt from a "==" tag in this stub; Bukkit rebuilds any registered
        // ConfigurationSerializable class this way.
        if (Location.class.getName().equals(in.get("==")))
            return Location.deserialize(in);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : in.entrySet())
            out.put(String.valueOf(entry.getKey()), read(entry.getValue()));
        return out;
    }

    private static Object write(Object value) {
        if (value instanceof Location)
            return ((Location) value).serialize();
        if (!(value instanceof Map))
            return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            out.put(String.valueOf(entry.getKey()), write(entry.getValue()));
        return out;
    }
}
