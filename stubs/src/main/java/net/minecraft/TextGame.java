// Stand-in for the Minecraft game itself: a server with one flat world and one player, and a client, driven by text commands.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.server.MinecraftServer;

public class TextGame {
	static final String USAGE = "commands: give [off] | clear | creative | sneak | use | key <letter> | tooltip [shift] [advanced] | armor <points> | hurt <amount> [damage type]"
			+ " | jump | attack <mob id> | spawn <x> <y> <z> | block <x> <y> <z> | look <yaw> <pitch> | tick [n] | respawn | status";
	final MinecraftServer server = new MinecraftServer(0);
	final class_3218 world = server.world;
	final class_310 client = new class_310();
	class_3222 player;

	public static void main(String[] args) throws IOException {
		TextGame game = new TextGame();
		game.join(new class_3222(game.world, UUID.randomUUID()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			System.out.println("> " + line.trim());
			try {
				game.command(line.trim().split("\\s+"));
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println(USAGE);
			}
		}
	}

	void join(class_3222 newPlayer) {
		player = newPlayer;
		player.setPosition(0.5, 64, 0.5);
		world.entities.add(player);
		server.player = player;
		client.field_1724 = new class_1657(null, player.inventory);
		ClientPlayNetworking.server = server;
	}

	void command(String[] c) {
		switch (c[0]) {
			case "give" -> {
				Map.Entry<class_2960, class_1792> entry = class_7923.field_41178.entries.entrySet().iterator().next();
				class_1799 stack = new class_1799(class_7923.field_41178.entries.get(entry.getKey()));
				boolean off = c.length > 1 && c[1].equals("off");
				if (off) player.inventory.offHand = stack;
				else player.inventory.main = stack;
				System.out.println("gave " + name(stack) + " (" + entry.getKey() + ", stacks to " + stack.method_7909().getMaxCount() + ") into the " + (off ? "off" : "main") + " hand");
			}
			case "clear" -> {
				player.inventory.main = class_1799.field_8037;
				player.inventory.offHand = class_1799.field_8037;
				System.out.println("hands emptied");
			}
			case "creative" -> ItemGroupEvents.EVENTS.forEach((group, event) -> {
				FabricItemGroupEntries entries = new FabricItemGroupEntries();
				event.invoker().modifyEntries(entries);
				entries.stacks.forEach(s -> System.out.println("tab " + group.method_29177() + ": " + class_7923.field_41178.getId(s.method_7909()) + " (" + name(s) + ")"));
			});
			case "sneak" -> {
				player.sneaking = !player.sneaking;
				System.out.println("sneaking: " + player.sneaking);
			}
			case "use" -> {
				// Only one hand is tried: the off hand when the main hand is empty, where the game
				// tries main and then off.
				class_1268 hand = player.method_6047().isEmpty() ? class_1268.field_5810 : class_1268.field_5808;
				class_1799 stack = player.method_5998(hand);
				if (stack.isEmpty()) System.out.println("nothing in hand");
				else stack.method_7909().method_7836(world, player, hand);
			}
			case "key" -> {
				int code = Character.toUpperCase(c[1].charAt(0));
				KeyBindingHelper.KEYS.stream().filter(k -> k.code == code).forEach(class_304::press);
				clientTick();
			}
			case "tooltip" -> {
				List<String> flags = List.of(c);
				class_1799 stack = player.method_6047();
				if (stack.isEmpty()) {
					System.out.println("nothing in hand");
					return;
				}
				class_437.shiftDown = flags.contains("shift");
				class_1836 type = () -> flags.contains("advanced");
				List<class_2561> lines = new ArrayList<>();
				lines.add(stack.method_7909().method_7864(stack));
				stack.method_7909().method_67187(stack, null, new class_10712(), lines::add, type);
				ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, type, lines);
				lines.forEach(line -> System.out.println("[tooltip] " + line.getString()));
			}
			case "armor" -> player.armor = Float.parseFloat(c[1]);
			case "hurt" -> {
				float amount = Float.parseFloat(c[1]);
				player.method_64397(world, new class_1282(class_8111.key(c.length > 2 ? c[2] : "generic")), amount);
				System.out.println("Player health: " + player.method_6032() + (player.method_5805() ? "" : " (dead)"));
			}
			case "jump" -> {
				player.method_6043();
				System.out.println("Player velocity: " + player.method_18798());
			}
			case "attack" -> {
				int id = Integer.parseInt(c[1]);
				world.entities.stream().filter(e -> e.method_5628() == id).findFirst()
						.ifPresentOrElse(player::method_7324, () -> System.out.println("no entity #" + id));
			}
			case "spawn" -> {
				class_1309 mob = new class_1309(world, "Mob");
				mob.setPosition(Double.parseDouble(c[1]), Double.parseDouble(c[2]), Double.parseDouble(c[3]));
				world.method_8649(mob);
			}
			case "block" -> {
				class_2338 block = new class_2338(Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]));
				world.blocks.add(block);
				System.out.println("placed a block at " + block.x() + " " + block.y() + " " + block.z());
			}
			case "look" -> {
				player.setRotation(Float.parseFloat(c[1]), Float.parseFloat(c[2]));
				System.out.println("looking yaw " + player.method_36454() + " pitch " + player.method_36455());
			}
			case "tick" -> {
				int n = c.length > 1 ? Integer.parseInt(c[1]) : 1;
				for (int i = 0; i < n; i++) {
					world.time++;
					// Only the player is ticked here; the game ticks every entity in the world.
					player.method_5773();
					clientTick();
				}
				System.out.println("time " + world.method_8510());
			}
			case "respawn" -> {
				class_3222 newPlayer = new class_3222(world, player.method_5667());
				newPlayer.method_14203(player, player.method_5805());
				world.entities.remove(player);
				join(newPlayer);
				System.out.println("respawned as " + player);
			}
			case "status" -> {
				System.out.println(player + " health " + player.method_6032() + " at " + player.method_19538() + " velocity " + player.method_18798()
						+ " speed " + player.method_6029() + " sneaking " + player.sneaking + " effects " + player.effects.values()
						+ " main " + name(player.method_6047()) + " off " + name(player.method_5998(class_1268.field_5810)));
				for (class_1297 e : world.entities) {
					if (e instanceof class_1309 mob && e != player) {
						System.out.println(mob + " health " + mob.method_6032() + " at " + mob.method_19538() + " fire " + mob.fireTicks
								+ " velocity " + mob.method_18798() + " effects " + mob.effects.values());
					}
				}
			}
			default -> System.out.println(USAGE);
		}
	}

	void clientTick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}

	static String name(class_1799 stack) {
		return stack.isEmpty() ? "empty" : stack.method_7909().method_7864(stack).getString();
	}
}
