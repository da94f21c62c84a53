// Stand-in for the Bukkit server API (see README): only the members the MCE plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Settings read and written by dotted paths, such as sql.database; kept as YAML. */
public abstract class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            root = section(new Yaml().load(reader));
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }

    /** A YAML mapping with its keys as text (a key such as 12 is read as a number). */
    private static Map<String, Object> section(Object yaml) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (yaml instanceof Map<?, ?> map) {
            map.forEach((key, value) -> out.put(String.valueOf(key), value instanceof Map ? section(value) : value));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        node.put(keys[keys.length - 1], value);
    }

    /** The text of the value, a number's too; null when the path is missing. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            list.forEach(item -> out.add(String.valueOf(item)));
        }
        return out;
    }

    /** The paths of the file; with deep, those inside each section too. */
    public Set<String> getKeys(boolean deep) {
        Set<String> out = new LinkedHashSet<>();
        keys(root, "", deep, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void keys(Map<String, Object> node, String prefix, boolean deep, Set<String> out) {
        node.forEach((key, value) -> {
            out.add(prefix + key);
            if (deep && value instanceof Map) {
                keys((Map<String, Object>) value, prefix + key + ".", true, out);
            }
        });
    }
}
