// Stand-in de l'API Bukkit : une configuration YAML lue par chemins pointés (a.b.c)
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<String, Object> root;

	private YamlConfiguration(Map<String, Object> root) { this.root = root != null ? root : new LinkedHashMap<>(); }

	public static YamlConfiguration loadConfiguration(File file) {
		try {
			// A read failure throws here, unlike Bukkit, which logs it and returns an empty
			// configuration.
			return new YamlConfiguration(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null);
		} catch(IOException e) { throw new UncheckedIOException(e); }
	}

	/**
	 * A nested section comes back as a plain Map, unlike Bukkit, which gives a
	 * ConfigurationSection.
	 */
	public Object get(String path) {
		Object value = root;
		for(String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}
	public String getString(String path) { Object value = get(path); return value != null ? value.toString() : null; }
	public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }

	// les clés, et avec deep celles de dessous en chemins pointés
	public Set<String> getKeys(boolean deep) { Set<String> keys = new LinkedHashSet<>(); keys(root, "", deep, keys); return keys; }
	private static void keys(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
		for(Map.Entry<?, ?> entry : map.entrySet()) {
			keys.add(prefix + entry.getKey());
			if(deep && entry.getValue() instanceof Map<?, ?> below) keys(below, prefix + entry.getKey() + ".", deep, keys);
		}
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for(int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		map.put(keys[keys.length - 1], value);
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(root));
		} catch(IOException e) { throw new UncheckedIOException(e); }
	}
}
