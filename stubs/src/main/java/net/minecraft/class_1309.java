// Stand-in for Minecraft's LivingEntity; the start spawns it as a plain mob.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
	float health = 20;
	public float armor;
	public final Map<String, class_1293> effects = new LinkedHashMap<>();

	public class_1309(class_1937 world, String name) {
		super(world, name);
	}

	public class_1799 method_5998(class_1268 hand) {
		return class_1799.field_8037;
	}

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public float method_6032() { return health; }
	public void method_6033(float health) { this.health = health; }

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (!alive) return false;
		amount *= 1 - Math.min(Math.max(armor - amount / 2, armor / 5), 20) / 25;
		health = Math.max(0, health - amount);
		System.out.println(this + " takes " + amount + " damage (" + source.type.value().path() + "), health " + health);
		if (health <= 0 && !method_6095(source)) {
			alive = false;
			this.world.entities.remove(this);
			System.out.println(this + " died");
		}
		return true;
	}

	/**
	 * Always false, so no totem saves; the game's tryUseTotem checks both hands for one.
	 */
	private boolean method_6095(class_1282 source) {
		return false;
	}

	public boolean method_6012() {
		boolean had = !effects.isEmpty();
		effects.clear();
		return had;
	}

	public boolean method_6016(String effect) {
		return effects.remove(effect) != null;
	}

	/**
	 * Replaces any same effect outright; the game merges it with the active one.
	 */
	public boolean method_6092(class_1293 effect) {
		effects.put(effect.effect, effect);
		return true;
	}

	public float method_6029() {
		return 0.1f;
	}

	public void method_6043() {
		method_18800(velocity.field_1352, 0.42, velocity.field_1350);
		field_6007 = true;
	}
}
