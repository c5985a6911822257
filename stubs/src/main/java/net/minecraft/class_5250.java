// Stand-in for Minecraft's MutableText: a literal or a key translated through the lang files, then its siblings.
package net.minecraft;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class class_5250 implements class_2561 {
	static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
	final String literal;
	final String key;
	final List<class_2561> siblings = new ArrayList<>();

	class_5250(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	/**
	 * Formatting is ignored here, unlike Minecraft, which sets the text style.
	 */
	public class_5250 method_27692(class_124 formatting) {
		return this;
	}

	public class_5250 method_27695(class_124... formattings) {
		return this;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(literal != null ? literal : translate(key));
		siblings.forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}

	@SuppressWarnings("unchecked")
	static String translate(String key) {
		// Only en_us is loaded, from the namespace in the key's second segment; Minecraft loads
		// the selected language from all namespaces.
		String namespace = key.split("\\.")[1];
		Map<String, String> lang = LANGUAGES.computeIfAbsent(namespace, ns -> {
			var in = class_5250.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
			return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
		});
		return lang.getOrDefault(key, key);
	}
}
