// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

/**
 * Sounds are plain id strings here, not SoundEvent objects as in Minecraft.
 */
public class class_3417 {
	public static final String field_14931 = "item.totem.use";
	public static final String field_15016 = "entity.player.attack.crit";
	public static final String field_14671 = "entity.ender_dragon.growl";
	public static final String field_14993 = "block.fire.ambient";
	public static final String field_15069 = "entity.skeleton.hurt";
	public static final String field_14702 = "entity.firework_rocket.launch";
	public static final String field_14660 = "entity.fishing_bobber.splash";
	public static final String field_14800 = "entity.firework_rocket.twinkle";
	public static final String field_14879 = "entity.enderman.teleport";
	public static final String field_14958 = "entity.ghast.scream";
	public static final String field_15001 = "item.trident.throw";
	public static final String field_14896 = "item.trident.thunder";
}
