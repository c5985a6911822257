// Stand-in for Minecraft's DamageTypes.
package net.minecraft;

public interface class_8111 {
	class_5321<class_8110> field_42349 = key("magic");
	class_5321<class_8110> field_42329 = key("indirect_magic");

	static class_5321<class_8110> key(String name) {
		return new class_5321<>(class_2960.method_60655("minecraft", "damage_type"), class_2960.method_60655("minecraft", name));
	}
}
