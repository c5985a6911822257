// Stand-in for Minecraft's MinecraftServer: one world, one player.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import net.minecraft.class_2985;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer implements Executor {
	public final class_3218 world;
	public class_3222 player;
	public final Map<UUID, class_2985> trackers = new HashMap<>();
	final class_2989 advancementLoader = new class_2989();

	public MinecraftServer(long seed) {
		world = new class_3218(this, seed);
	}

	@Override
	public void execute(Runnable task) {
		// Runs at once here; Minecraft's server may instead queue it for its own thread.
		task.run();
	}

	public class_2989 method_3851() {
		return advancementLoader;
	}
}
