// Stand-in for Minecraft's ParticleTypes.
package net.minecraft;

public class class_2398 {
	/**
	 * Each constant is just a distinct bare object with no particle behaviour, unlike Minecraft's
	 * registered particle types.
	 */
	public static final class_2394 field_11201 = new class_2394(), field_11204 = new class_2394(), field_11205 = new class_2394(),
		field_11207 = new class_2394(), field_11216 = new class_2394(), field_11234 = new class_2394(), field_11239 = new class_2394(),
		field_11240 = new class_2394(), field_11251 = new class_2394(), field_22246 = new class_2394(), field_23956 = new class_2394(),
		field_29644 = new class_2394(), field_11217 = new class_2394();
}
