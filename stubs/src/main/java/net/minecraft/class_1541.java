// Stand-in for Minecraft's TntEntity.
package net.minecraft;

public class class_1541 extends class_1297 {
	public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
		super(world, "TNT");
		setPosition(x, y, z);
	}

	/**
	 * Empty here, so the fuse is ignored.
	 */
	public void method_6967(int fuse) {
	}
}
