// Stand-in for Minecraft's BlockStateParticleEffect.
package net.minecraft;

public class class_2388 extends class_2394 {
	/**
	 * Both arguments are ignored, unlike Minecraft, which keeps them.
	 */
	public class_2388(class_2394 type, class_2680 state) {
	}
}
