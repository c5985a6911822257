// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Every entity here gets a fixed 0.6 by 1.8 box and a 1.62 eye height, unlike Minecraft, where
 * both come from the entity type's dimensions and pose.
 */
public class class_1297 {
	static int nextId = 1;
	final int id = nextId++;
	/**
	 * UUIDs follow the sequential id here rather than being random as in Minecraft.
	 */
	public UUID uuid = new UUID(0, id);
	public final String name;
	final class_1937 world;
	double x, y, z;
	float yaw, pitch;
	class_243 velocity = class_243.ZERO;
	public boolean field_6007;
	public boolean sneaking;
	boolean alive = true;
	public int fireTicks;

	public class_1297(class_1937 world, String name) {
		this.world = world;
		this.name = name;
	}

	public void setPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRotation(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public class_238 boundingBox() {
		return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public float method_36454() { return yaw; }
	public float method_36455() { return pitch; }
	public class_243 method_18798() { return velocity; }
	public class_243 method_19538() { return new class_243(x, y, z); }
	public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
	public float method_5751() { return 1.62f; }

	/**
	 * tickDelta is ignored, whereas Minecraft interpolates from the previous rotation.
	 */
	public class_243 method_5828(float tickDelta) {
		return class_243.method_1030(pitch, yaw);
	}

	public void method_18800(double vx, double vy, double vz) {
		velocity = new class_243(vx, vy, vz);
	}

	public void method_5762(double vx, double vy, double vz) {
		velocity = velocity.method_1031(vx, vy, vz);
	}

	public void method_5859(double x, double y, double z) {
		setPosition(x, y, z);
		System.out.println(this + " teleported to " + method_19538());
	}

	public boolean method_5715() { return sneaking; }
	public boolean method_5805() { return alive; }

	public void method_31472() {
		alive = false;
		world.entities.remove(this);
		System.out.println("removed " + this);
	}

	public double method_5858(class_1297 other) {
		return method_19538().method_1020(other.method_19538()).method_1027();
	}

	public void method_5639(float seconds) {
		fireTicks = Math.max(fireTicks, (int) (seconds * 20));
	}

	public class_2338 method_24515() {
		return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
	}

	public int method_5628() { return id; }
	public UUID method_5667() { return uuid; }
	public class_1937 method_37908() { return world; }
	public MinecraftServer method_5682() { return world.server; }
	public class_8109 method_48923() { return new class_8109(); }

	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return false;
	}

	@Override
	public String toString() {
		return name + " #" + id;
	}
}
