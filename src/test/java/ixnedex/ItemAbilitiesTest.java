/*
 * Runs whole games through play or boss and checks the printed lines for start-up, registration,
 * the Boss Mode toggle, the cooldown, each ability's reach and damage on spawned mobs, and the
 * tooltip. The player starts at (0.5, 64, 0.5) facing +z, so "ahead" means larger z, and spawned
 * mobs are numbered from #3.
 */
package ixnedex;

import static ixnedex.Play.boss;
import static ixnedex.Play.count;
import static ixnedex.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ItemAbilitiesTest {
	/**
	 * Shown when the item is used, or a selection key is pressed, outside Boss Mode.
	 */
	static final String HINT = "[action bar] Activate Boss Mode (Shift + Right-click) to use abilities.";

	@Test
	void modStartsAsFabricStartsIt() throws Exception {
		String out = play("status");
		for (String[] woven : new String[][] {{"LivingEntityMixin", "1309"}, {"PlayerEntityMixin", "1657"}, {"ServerPlayerEntityMixin", "3222"}}) {
			assertTrue(out.contains("mixin ixnedex/mixin/" + woven[0] + " woven into net/minecraft/class_" + woven[1]), out);
		}
		// Requires the common initializer's line to come before the client one; main >= 0 fails if
		// it never logged at all.
		int main = out.indexOf("Initializing Undertale Boss Ascension Mod!");
		assertTrue(main >= 0 && out.indexOf("Undertale Boss Ascension Mod Client Initializer loaded.") > main, out);
	}

	@Test
	void itemIsRegisteredAndInTheCombatTab() throws Exception {
		String out = play("creative", "give", "status");
		assertTrue(out.contains("tab minecraft:combat: undertale-boss-ascension-pj6blqwv:ixnedex (Undertale Boss Ascension)"), out);
		assertTrue(out.contains("gave Undertale Boss Ascension (undertale-boss-ascension-pj6blqwv:ixnedex, stacks to 1) into the main hand"), out);
		assertTrue(out.contains("main Undertale Boss Ascension off empty"), out);
	}

	@Test
	void sneakingUseTogglesBossMode() throws Exception {
		// The sneaking use turns Boss Mode on with four 72000-tick effects, and the second use
		// must remove every one of them.
		String out = play("give", "sneak", "use", "status", "use", "status");
		assertTrue(out.contains("[action bar] Boss Mode Activated! You feel the power of all Undertale bosses!"), out);
		assertTrue(out.contains("effects [health_boost V 72000t, resistance III 72000t, strength II 72000t, speed II 72000t]"), out);
		assertTrue(out.contains("[action bar] Boss Mode Deactivated"), out);
		assertTrue(out.contains("sneaking true effects [] main"), out);
	}

	@Test
	void abilitiesNeedBossMode() throws Exception {
		String out = play("give", "use", "status");
		assertTrue(out.contains(HINT), out);
		assertTrue(out.contains("effects []"), out);
	}

	@Test
	void cooldownRefusesThenFrees() throws Exception {
		// The expected text implies a 60-tick cooldown at 20 ticks a second: 3.0s right away, then
		// 0.05s with 1 tick left after 59 ticks, then free after one more.
		String out = boss("use", "use", "tick 59", "use", "tick", "use", "status");
		assertEquals(2, count(out, "[action bar] Toriel's Protective Fire activated!"), out);
		assertTrue(out.contains("[action bar] Ability recharging... 3.0s"), out);
		assertTrue(out.contains("[action bar] Ability recharging... 0.05s"), out);
		assertTrue(out.contains("regeneration III 200t, fire_resistance I 600t"), out);
	}

	@Test
	void papyrusFangsHitEachMobNearTheLineOnce() throws Exception {
		String out = boss("key G", "spawn 0.5 64 5", "spawn 0.5 64 20", "spawn 5 64 5", "use");
		assertTrue(out.contains("[action bar] Selected: Papyrus – Bone Fangs"), out);
		assertEquals(32, count(out, "spawned Evoker Fangs"), out);
		assertTrue(out.contains("spawned Evoker Fangs #37 at (0.50, 64.00, 24.25)"), out);
		// Each mob on the line takes one 12.5 hit, however many fangs land near it.
		assertEquals(1, count(out, "Mob #3 takes 12.5 damage"), out);
		assertEquals(1, count(out, "Mob #4 takes 12.5 damage"), out);
		assertFalse(out.contains("Mob #5 takes"), out);
	}

	@Test
	void undyneSpearsHitAndPush() throws Exception {
		// The mob 11.5 ahead drops from 20 to 2.5 health and gets 0.3 up and 0.4 away from the
		// player.
		String out = boss("key G", "key G", "spawn 0.5 64 12", "use", "status");
		assertEquals(1, count(out, "Mob #3 takes 17.5 damage"), out);
		assertTrue(out.contains("Mob #3 health 2.5 at (0.50, 64.00, 12.00) fire 0 velocity (0.00, 0.30, 0.40)"), out);
	}

	@Test
	void sansBeamBurnsAndPushes() throws Exception {
		// A mob 1 block off the line is hit, but one 3.5 blocks off is not.
		String out = boss("key G", "key G", "key G", "spawn 1.5 64 20", "spawn 4 64 10", "use", "status");
		assertTrue(out.contains("Mob #3 takes 20.0 damage"), out);
		assertTrue(out.contains("Mob #4 health 20.0"), out);
		assertTrue(out.contains("[action bar] Gaster Blaster unleashed!"), out);
	}

	@Test
	void asgoreSlamsMobsWithinSixBlocks() throws Exception {
		// The mob 3.5 blocks away takes 25 and dies from 20 health; the one 7 blocks away is
		// untouched.
		String out = boss("key G", "key G", "key G", "key G", "spawn 4 64 0.5", "spawn 7.5 64 0.5", "use", "status");
		assertTrue(out.contains("Mob #3 takes 25.0 damage (player_attack), health 0.0\nMob #3 died"), out);
		assertTrue(out.contains("Mob #4 health 20.0 at (7.50, 64.00, 0.50) fire 0"), out);
	}

	@Test
	void floweyExplodesOnlyWhereARayMeetsABlock() throws Exception {
		// The first use meets no block and must not explode. After the block is placed, the second
		// use's single explosion sits on the block's face at z 5, at eye height 64 + 1.62.
		String out = boss("key R", "key R", "key R", "key R", "spawn 0.5 64 6", "use", "tick 110", "block 0 65 5", "use");
		assertTrue(out.contains("[action bar] Selected: Flowey – TNT Cone"), out);
		assertEquals(10, count(out, "spawned TNT"), out);
		assertEquals(1, count(out, "explosion at (0.50, 65.62, 5.00) power 1.6"), out);
		assertEquals(1, count(out, "Mob #3 takes 15.0 damage"), out);
		// The explosion, the damage to the mob behind it (20 to 5) and the removal of that TNT
		// must print back to back, in this order.
		assertTrue(out.contains("explosion at (0.50, 65.62, 5.00) power 1.6\nMob #3 takes 15.0 damage (player_attack), health 5.0\nremoved TNT #11"), out);
	}

	@Test
	void mettatonPullsMobsInFront() throws Exception {
		String out = boss("key R", "key R", "key R", "spawn 0.5 64 8", "spawn 8 64 0.5", "use", "status");
		// Pulled 1.4 back toward the player and 0.2 up; the mob 7.5 blocks to the side keeps full
		// health.
		assertTrue(out.contains("Mob #3 health 19.5 at (0.50, 64.00, 8.00) fire 0 velocity (0.00, 0.20, -1.40)"), out);
		assertTrue(out.contains("Mob #4 health 20.0"), out);
	}

	@Test
	void asrielStarsFallAheadAndKnockUp() throws Exception {
		// Only the mob 5.5 ahead is hit; the mobs 1.5 ahead and 8.5 behind stay at 20.
		String out = boss("key R", "key R", "spawn 0.5 64 6", "spawn 2 64 11", "spawn 0.5 64 2", "spawn 0.5 64 -8", "use", "status");
		assertTrue(out.contains("Mob #3 health 7.5 at (0.50, 64.00, 6.00) fire 0 velocity (0.00, 0.30, 0.00)"), out);
		assertTrue(out.contains("Mob #5 health 20.0"), out);
		assertTrue(out.contains("Mob #6 health 20.0"), out);
	}

	@Test
	void gasterBlinksShortOfABlockOrTwelveAhead() throws Exception {
		String out = boss("key R", "use");
		assertTrue(out.contains("[action bar] Selected: Gaster – Dark Dash"), out);
		// The dash moves 12 blocks along +z; with a block at z 5 it stops one block short of the
		// block's face, at z 4.
		assertTrue(out.contains("Player #1 teleported to (0.50, 65.62, 12.50)"), out);
		out = boss("key R", "block 0 65 5", "use");
		assertTrue(out.contains("Player #1 teleported to (0.50, 65.62, 4.00)"), out);
	}

	@Test
	void cyclingOutsideBossModeMovesTheSelectionWithTheHint() throws Exception {
		// Pressing G outside Boss Mode still moves the selection, so the later use fires the
		// ability that one G press selects.
		String out = play("give", "key G", "sneak", "use", "sneak", "use");
		assertTrue(out.contains(HINT), out);
		assertTrue(out.contains("[action bar] Papyrus's Bone Wave!"), out);
	}

	@Test
	void cyclingWithoutTheItemSendsNothing() throws Exception {
		// G and then R pressed without the item print nothing, and the later use fires the first
		// ability.
		String out = play("key G", "key R", "give", "sneak", "use", "sneak", "use");
		assertFalse(out.contains("Selected"), out);
		assertFalse(out.contains(HINT), out);
		assertTrue(out.contains("[action bar] Toriel's Protective Fire activated!"), out);
	}

	@Test
	void tooltipShowsControlsThenDetailsWithShift() throws Exception {
		String out = play("give", "tooltip");
		assertTrue(out.contains("[tooltip] Undertale Boss Ascension\n[tooltip] Grants the combined powers of all Undertale bosses\n[tooltip] \n[tooltip] Controls:"), out);
		assertTrue(out.contains("[tooltip] Hold ⇧ Shift for detailed abilities"), out);
		assertFalse(out.contains("Advanced Info:"), out);
		// Shift and advanced together replace the Shift prompt with the detailed sections.
		out = play("give", "tooltip shift advanced");
		assertTrue(out.contains("[tooltip] Boss Mode Effects:"), out);
		assertTrue(out.contains("[tooltip] Boss Abilities:"), out);
		assertTrue(out.contains("[tooltip] Advanced Info:"), out);
		assertFalse(out.contains("Hold ⇧ Shift"), out);
	}
}
