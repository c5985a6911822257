/*
 * Sets up the mod's shared side. A static initializer builds one key from MOD_ID and registers a
 * single object through registerItem. onInitialize then adds that object to an item group's
 * entries and registers two empty client-to-server payload types, each with a receiver. Both
 * receivers move onto the server executor, check the sending player's stack from method_6047
 * against UndertaleBossAscension_ITEM, and call UndertaleBossAscensionItem.cycleAbilityFor with
 * true for next or false for previous. The payloads carry no data, so only their ID tells the two
 * requests apart.
 */
package ixnedex;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixnedex.item.UndertaleBossAscensionItem;

public class UndertaleBossAscension implements ModInitializer {
	public static final String MOD_ID = "undertale-boss-ascension-pj6blqwv";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Assigned once in the static block, before onInitialize runs. The server receivers and the
	 * client tick and tooltip code all compare stacks against this instance.
	 */
	public static class_1792 UndertaleBossAscension_ITEM;

	static {
		// Create the item key
		class_5321<class_1792> itemKey = class_5321.method_29179(
			class_7924.field_41197,
			class_2960.method_60655(MOD_ID, "ixnedex")
		);

		// Register item
		UndertaleBossAscension_ITEM = registerItem(itemKey,
				UndertaleBossAscensionItem::new,
				new class_1792.class_1793().method_63686(itemKey).method_7889(1));
	}

	// Register item (basic version)
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> itemFactory, class_1792.class_1793 settings) {
		class_1792.class_1793 itemSettings = settings.method_63686(key);
		// The factory receives the keyed settings, so UndertaleBossAscensionItem::new builds the
		// instance that gets registered.
		T item = itemFactory.apply(itemSettings);
		// Registers under the same key in class_7923.field_41178, then returns that instance so
		// the static block can keep it in a field.
		class_2378.method_39197(class_7923.field_41178, key, item);
		return item;
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Undertale Boss Ascension Mod!");

		// Add item to creative tab
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202)
				.register((itemGroup) -> itemGroup.method_45421(UndertaleBossAscension_ITEM));

		// Payloads with codecs
		PayloadTypeRegistry.playC2S().register(CycleNextPayload.ID, CycleNextPayload.CODEC);
		// Both IDs are registered with their codecs before the receivers below name them, so
		// incoming packets can be decoded.
		PayloadTypeRegistry.playC2S().register(CyclePrevPayload.ID, CyclePrevPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(CycleNextPayload.ID, (payload, context) -> {
			// The player and world are read only inside the task queued on the server's executor.
			context.server().execute(() -> {
				class_3222 player = context.player();
				// With no player, the request is dropped without cycling.
				if (player == null) return;
				// A request is acted on only while this stack passes method_31574 against the
				// registered object, so packets sent with any other stack are ignored.
				if (player.method_6047().method_31574(UndertaleBossAscension_ITEM)) {
					// true selects the next ability.
					UndertaleBossAscensionItem.cycleAbilityFor(player, player.method_37908(), true);
				}
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(CyclePrevPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				class_3222 player = context.player();
				if (player == null) return;
				if (player.method_6047().method_31574(UndertaleBossAscension_ITEM)) {
					// Same as the receiver above, but false selects the previous ability.
					UndertaleBossAscensionItem.cycleAbilityFor(player, player.method_37908(), false);
				}
			});
		});

	}

	/**
	 * The record has no components. CODEC is built around one fixed instance, so there is nothing
	 * to write or read beyond the ID.
	 */
	public record CycleNextPayload() implements class_8710 {
		public static final class_8710.class_9154<CycleNextPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "cycle_next"));
		public static final class_9139<class_9129, CycleNextPayload> CODEC = class_9139.method_56431(new CycleNextPayload());

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			// Returning the static ID is what routes this payload to the CycleNextPayload
			// receiver.
			return ID;
		}
	}

	public record CyclePrevPayload() implements class_8710 {
		public static final class_8710.class_9154<CyclePrevPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "cycle_prev"));
		public static final class_9139<class_9129, CyclePrevPayload> CODEC = class_9139.method_56431(new CyclePrevPayload());

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			// Routes this payload to the CyclePrevPayload receiver.
			return ID;
		}
	}
}
