// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

/**
 * Effects are plain id strings here, not registry entries as in Minecraft.
 */
public class class_1294 {
	public static final String field_5904 = "speed";
	public static final String field_5909 = "slowness";
	public static final String field_5910 = "strength";
	public static final String field_5911 = "weakness";
	public static final String field_5914 = "health_boost";
	public static final String field_5907 = "resistance";
	public static final String field_5918 = "fire_resistance";
	public static final String field_5924 = "regeneration";
	public static final String field_5898 = "absorption";
}
