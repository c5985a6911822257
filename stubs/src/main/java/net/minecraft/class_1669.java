// Stand-in for Minecraft's EvokerFangsEntity.
package net.minecraft;

public class class_1669 extends class_1297 {
	/**
	 * Warmup and owner are ignored here.
	 */
	public class_1669(class_1937 world, double x, double y, double z, float yaw, int warmup, class_1309 owner) {
		super(world, "Evoker Fangs");
		setPosition(x, y, z);
		setRotation(yaw, 0);
	}
}
