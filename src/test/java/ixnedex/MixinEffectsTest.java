/*
 * Checks what the mod's mixins change: the once-a-life revive and its advancement, Boss Mode's
 * damage cut, speed and jump, the effects its hits leave on mobs, and the advancement for carrying
 * the item.
 */
package ixnedex;

import static ixnedex.Play.boss;
import static ixnedex.Play.count;
import static ixnedex.Play.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MixinEffectsTest {
	static final String REVIVED = "Player health: 1.0\n";

	@Test
	void determinationRevivesOnceALife() throws Exception {
		// The first lethal hit revives to 1 health with three effects, and the second hit in that
		// life kills. After respawn, the new life revives again, but the advancement is granted
		// only once.
		String out = play("give", "hurt 100", "status", "hurt 100", "respawn", "give", "hurt 100");
		assertEquals(2, count(out, REVIVED), out);
		assertEquals(1, count(out, "[chat] Player has made the advancement [Determination]"), out);
		assertTrue(out.contains("health 1.0 at (0.50, 64.00, 0.50) velocity (0.00, 0.00, 0.00) speed 0.1 sneaking false"
				+ " effects [regeneration II 900t, absorption II 200t, fire_resistance I 800t]"), out);
		assertTrue(out.contains("Player #1 takes 100.0 damage (generic), health 0.0\nPlayer #1 died"), out);
		// Armor 20 against 24 damage: 24 × (1 − min(max(20 − 12, 4), 20) / 25) = 16.32, leaving
		// 3.68 health, so no revive.
		String armored = play("give", "armor 20", "hurt 24");
		assertTrue(armored.contains("takes 16.32 damage (generic), health 3.68"), armored);
		assertFalse(armored.contains("Determination"), armored);
	}

	@Test
	void determinationNeedsTheItemInEitherHand() throws Exception {
		assertTrue(play("give off", "hurt 20").contains(REVIVED));
		String out = play("hurt 20");
		assertTrue(out.contains("Player #1 died"), out);
		assertFalse(out.contains("Determination"), out);
	}

	@Test
	void bossModeCutsDamage() throws Exception {
		// The first hit, before Boss Mode, does full damage. In Boss Mode, 4 becomes 3.4, 2 magic
		// or indirect magic becomes 1.3, and 0.05 rises to 0.1.
		String out = play("give off", "hurt 4", "sneak", "give", "use", "hurt 4", "hurt 2 magic", "hurt 2 indirect_magic", "hurt 0.05");
		assertTrue(out.contains("takes 4.0 damage (generic), health 16.0"), out);
		assertTrue(out.contains("takes 3.4 damage (generic), health 12.6"), out);
		assertTrue(out.contains("takes 1.3 damage (magic), health 11.3"), out);
		assertTrue(out.contains("takes 1.3 damage (indirect_magic), health 10.0"), out);
		assertTrue(out.contains("takes 0.1 damage (generic)"), out);
	}

	@Test
	void bossModeSpeedsUpWithTheItemInEitherHand() throws Exception {
		String out = play("give", "sneak", "use", "status", "clear", "give off", "status", "clear", "status");
		// Speed is 0.115 in Boss Mode with the item in either hand, and 0.1 with both hands empty.
		assertEquals(2, count(out, " speed 0.115 "), out);
		assertEquals(1, count(out, " speed 0.1 "), out);
	}

	@Test
	void bossModeJumpsHigherWithTheItemInTheMainHand() throws Exception {
		String out = play("give", "jump", "sneak", "use", "jump", "clear", "give off", "jump");
		// Keeps the y of each printed velocity: 0.42, then 0.72 in Boss Mode, then 0.42 again with
		// the item only in the off hand.
		assertEquals("0.42 0.72 0.42", String.join(" ", out.lines().filter(l -> l.startsWith("Player velocity"))
				.map(l -> l.split(", ")[1]).toList()), out);
	}

	@Test
	void bossModeHitsBurnSlowOrWeaken() throws Exception {
		String[] hits = new String[48];
		// Hits 0–15 go to mob #3, hits 16–31 to #4 and hits 32–47 to #5.
		for (int i = 0; i < hits.length; i++) hits[i] = "attack " + (3 + i / 16);
		// Play joins commands with newlines, so this single joined argument still becomes separate
		// input lines.
		String out = boss(String.join("\n", "spawn 0.5 64 2", "spawn 0.5 64 3", "spawn 0.5 64 4", String.join("\n", hits), "status"));
		assertTrue(out.contains(" fire 160 "), out);
		assertTrue(out.contains("slowness III 60t"), out);
		assertTrue(out.contains("weakness II 100t"), out);
		out = play("give", "spawn 0.5 64 2", "attack 3", "attack 3", "attack 3", "attack 3", "attack 3", "status");
		assertTrue(out.contains("Mob #3 health 15.0 at (0.50, 64.00, 2.00) fire 0 velocity (0.00, 0.00, 0.00) effects []"), out);
	}

	@Test
	void obtainAdvancementOnceWithTheItemInTheInventory() throws Exception {
		String out = play("tick", "give off", "tick 3", "clear", "give", "tick");
		assertEquals(1, count(out, "[chat] Player has made the advancement [Undertale Boss Ascension]"), out);
		assertTrue(out.contains("> tick 3\n[chat] Player has made the advancement"), out);
	}
}
