// Stand-in for Minecraft's World: flat ground up to y=64, placed solid blocks and an entity list.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Ground here is solid everywhere below y 64, plus a set of placed blocks; explosions only print
 * and sounds do nothing, unlike Minecraft, which damages blocks and entities and plays sounds.
 */
public class class_1937 {
	public final boolean field_9236;
	public final MinecraftServer server;
	public long time;
	final class_5819 random;
	public final List<class_1297> entities = new ArrayList<>();
	public final Set<class_2338> blocks = new HashSet<>();

	public class_1937(boolean isClient, MinecraftServer server, long seed) {
		this.field_9236 = isClient;
		this.server = server;
		this.random = new class_5819(seed);
	}

	public long method_8510() {
		return time;
	}

	public class_5321<class_1937> method_27983() {
		return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld"));
	}

	public class_5819 method_8409() {
		return random;
	}

	public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity != except && entity.boundingBox().intersects(box) && predicate.test(entity)) {
				found.add(entity);
			}
		}
		return found;
	}

	public boolean method_8649(class_1297 entity) {
		entities.add(entity);
		System.out.println("spawned " + entity + " at " + entity.method_19538());
		return true;
	}

	public boolean isSolid(class_243 pos) {
		class_2338 block = new class_2338(class_3532.method_15357(pos.field_1352), class_3532.method_15357(pos.field_1351), class_3532.method_15357(pos.field_1350));
		return block.y() < 64 || blocks.contains(block);
	}

	/**
	 * Samples the path every 0.001 blocks instead of stepping block by block, so a hit position
	 * lies inside the block rather than on its face as in Minecraft.
	 */
	public class_3965 method_17742(class_3959 context) {
		class_243 path = context.end.method_1020(context.start);
		double length = path.method_1033();
		for (double d = 0; d <= length; d += 0.001) {
			class_243 pos = context.start.method_1019(path.method_1021(d / length));
			if (isSolid(pos)) {
				return new class_3965(class_239.class_240.field_1332, pos);
			}
		}
		return new class_3965(class_239.class_240.field_1333, context.end);
	}

	public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
		int top = 64;
		for (class_2338 block : blocks) {
			if (block.x() == x && block.z() == z) {
				top = Math.max(top, block.y() + 1);
			}
		}
		return top;
	}

	public void method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_7867 sourceType) {
		System.out.println("explosion at " + new class_243(x, y, z) + " power " + power);
	}

	public void method_43128(class_1297 except, double x, double y, double z, String sound, class_3419 category, float volume, float pitch) {
	}

	public void method_47967(class_1297 except, double x, double y, double z, String sound, class_3419 category, float volume, float pitch, long seed) {
	}

	public void method_60511(class_1297 except, double x, double y, double z, String sound, class_3419 category, float volume, float pitch) {
	}

	public enum class_7867 {
		field_40888
	}
}
