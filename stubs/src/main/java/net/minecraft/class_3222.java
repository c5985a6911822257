// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
	public class_3222(class_3218 world, UUID uuid) {
		super(world, new class_1661());
		this.uuid = uuid;
	}

	/**
	 * Ticking here only counts down effect durations.
	 */
	public void method_5773() {
		effects.values().removeIf(effect -> --effect.duration <= 0);
	}

	public void method_14203(class_3222 oldPlayer, boolean alive) {
		if (alive) {
			inventory = oldPlayer.inventory;
		}
	}

	public class_2985 method_14236() {
		return method_5682().trackers.computeIfAbsent(uuid, id -> new class_2985());
	}
}
