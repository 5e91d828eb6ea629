// Stand-in for the Bukkit API: only the members that the Newsletter plug-in and the server stand-in call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file as nested sections, addressed by dotted paths such as "settings.prefix". */
public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();
    private String header;

    /** The file's contents; an empty configuration when the file is missing. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration conf = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                Map<String, Object> map = new Yaml().load(in);
                if (map != null) {
                    conf.root = map;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return conf;
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        // A null value is stored under the key, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public Options options() {
        return new Options();
    }

    public class Options {
        /** Text written above the values, each line as a "#" comment. */
        public Options header(String text) {
            header = text;
            return this;
        }
    }

    public void save(String file) throws IOException {
        StringBuilder out = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                out.append("# ").append(line).append('\n');
            }
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The parent folder must already exist here, whereas Bukkit's save creates missing parent
        // folders first.
        Files.writeString(Path.of(file), out + new Yaml(options).dump(root));
    }
}
