// Stand-in for Minecraft's ServerAdvancementLoader: reads data/<namespace>/advancement/<path>.json.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_2989 {
	/**
	 * Reads the file on every call, whereas Minecraft looks up advancements loaded at reload.
	 */
	public class_8779 method_12896(class_2960 id) {
		InputStream in = getClass().getClassLoader().getResourceAsStream("data/" + id.namespace() + "/advancement/" + id.path() + ".json");
		if (in == null) return null;
		JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		return new class_8779(id, json.getAsJsonObject("criteria").keySet(), json.getAsJsonObject("display").get("title").getAsString());
	}
}
