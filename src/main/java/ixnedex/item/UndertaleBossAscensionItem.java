/*
 * Implements an item that switches a per-player boss mode on and off and, while it is on, fires
 * one of nine selectable area abilities that are gated by per-ability cooldowns. All state sits in
 * static maps keyed by player UUID, so every instance of the item and the static helpers
 * isBossMode and cycleAbilityFor read and write the same data. On use, method_7836 either flips
 * the mode through toggleBossMode or checks the cooldown array for the selected index. In the
 * second case it runs executeAbility, which hands off to one ability method, and then stores the
 * tick at which that ability is ready again.
 */
package ixnedex.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1669;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/**
 * Holds no per-instance fields; mode, selection and cooldowns belong to the player's UUID rather
 * than to a stack, so two stacks of this item held by one player share one state.
 */
public class UndertaleBossAscensionItem extends class_1792 {
    
    // Track boss mode state per player
    private static final Map<UUID, Boolean> BOSS_MODE_TRACKER = new HashMap<>();
    /**
     * Selected ability index per player; an absent entry reads as 0. Every writer reduces modulo
     * ABILITY_COUNT, so stored values stay in 0..8 and can index the cooldown array directly.
     */
    private static final Map<UUID, Integer> ABILITY_TRACKER = new HashMap<>();
    /**
     * Per player, the world tick at which each ability becomes usable again, indexed by ability
     * number; a fresh array holds zeros, which any non-negative current tick already passes.
     */
    private static final Map<UUID, long[]> ABILITY_COOLDOWN_ENDS = new HashMap<>();
    /**
     * World id that the player's cooldown array belongs to; a mismatch on use discards the array,
     * because its stored ticks came from another world's clock.
     */
    private static final Map<UUID, class_2960> COOLDOWN_WORLD = new HashMap<>();
    /**
     * Tick seen at the player's previous ability attempt, including attempts refused for cooldown;
     * a current tick below it means the clock went backwards.
     */
    private static final Map<UUID, Long> LAST_WORLD_TICK = new HashMap<>();
    /**
     * Length of the cooldown arrays and the modulus for selection; the switch in executeAbility,
     * the names list in cycleAbilityFor and getCooldownTicks each cover exactly nine indices, so
     * changing this value means extending all three.
     */
    private static final int ABILITY_COUNT = 9;
    public static final Set<UUID> REVIVE_USED_THIS_LIFE = new HashSet<>();

    /**
     * Passes settings straight to class_1792; the item keeps nothing of its own.
     */
    public UndertaleBossAscensionItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Every path returns class_1269.field_5812, whether the item toggled, fired, was refused by a
     * cooldown or did nothing.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // With world.field_9236 set, the call returns before any map is read or changed, so mode
        // flips, cooldowns and abilities run only when it is false.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // user.method_5715() chooses between the two actions; the tooltip labels this path as
        // Shift + Right-click.
        if (user.method_5715()) {
            // Toggle boss mode
            toggleBossMode(stack, user, world);
        } else {
            // Use currently selected ability only
            if (isBossMode(user)) {
                int idx = ABILITY_TRACKER.getOrDefault(user.method_5667(), 0);
                long now = world.method_8510();
                // Detect world change; if changed, reset cooldowns for this player
                class_2960 currentWorld = world.method_27983().method_29177();
                class_2960 lastWorld = COOLDOWN_WORLD.get(user.method_5667());
                Long lastTick = LAST_WORLD_TICK.get(user.method_5667());
                // Cooldown ends are absolute ticks from method_8510, so they only make sense
                // against the same clock. The array is replaced when no world is recorded (first
                // use), the world id differs, or the current tick is below the last one seen.
                // Example: last tick 5000, cooldown end 5160, clock now reads 1200; without the
                // reset the ability would wait 3960 ticks.
                if (lastWorld == null || !lastWorld.equals(currentWorld) || (lastTick != null && now < lastTick)) {
                    // New world or time jumped backwards: reset
                    ABILITY_COOLDOWN_ENDS.put(user.method_5667(), new long[ABILITY_COUNT]);
                    COOLDOWN_WORLD.put(user.method_5667(), currentWorld);
                }
                // Recorded on every attempt, before the cooldown check, so the backwards-time test
                // compares against the latest attempt.
                LAST_WORLD_TICK.put(user.method_5667(), now);
                // On a player's first use the reset branch has already stored an array;
                // computeIfAbsent covers any other case so cds is never null.
                long[] cds = ABILITY_COOLDOWN_ENDS.computeIfAbsent(user.method_5667(), k -> new long[ABILITY_COUNT]);
                long ready = cds[idx];
                // ready is 0 for an ability never used since the last reset, so the check passes.
                if (now < ready) {
                    // Remaining ticks shown in seconds at 20 ticks each: ready 1160 at now 1100
                    // gives 60 ticks, printed as 3.0s.
                    long remain = (ready - now);
                    user.method_7353(class_2561.method_43470("§7Ability recharging... " + (remain / 20.0) + "s"), true);
                    return class_1269.field_5812;
                }
                // Execute ability then set cooldown
                executeAbility(idx, user, world);
                // The cooldown starts only after executeAbility returns and is measured from the
                // tick read before it ran; Asgore's slam used at tick 1000 becomes ready at 1160.
                // Abilities that return early because world is not a class_3218 still get this
                // cooldown.
                cds[idx] = now + getCooldownTicks(idx);
            } else {
                // Outside boss mode a plain use only sends this message; selection, cooldowns and
                // the recorded tick stay unchanged.
                user.method_7353(class_2561.method_43470("§7Activate Boss Mode (Shift + Right-click) to use abilities."), true);
            }
        }
        
        return class_1269.field_5812;
    }

    /**
     * Flips the stored flag first, then acts on the old value: isBossMode holds the state before
     * the flip, so false leads to activation and true to deactivation.
     */
    private void toggleBossMode(class_1799 stack, class_1657 player, class_1937 world) {
        UUID playerId = player.method_5667();
        // A player with no entry counts as off, so the first toggle always activates.
        boolean isBossMode = BOSS_MODE_TRACKER.getOrDefault(playerId, false);
        
        BOSS_MODE_TRACKER.put(playerId, !isBossMode);
        
        if (!isBossMode) {
            // Activating boss mode
            activateBossMode(player, world);
            player.method_7353(class_2561.method_43470("§6Boss Mode Activated! You feel the power of all Undertale bosses!"), true);
        } else {
            // Deactivating boss mode
            deactivateBossMode(player, world);
            player.method_7353(class_2561.method_43470("§7Boss Mode Deactivated"), true);
        }
        
        // Play sound effect
        if (!world.field_9236) {
            // Same sound both ways, with the pitch taken from the old state: 1.5 when turning on,
            // 0.5 when turning off.
            world.method_47967(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14671, class_3419.field_15248, 
                0.8f, isBossMode ? 0.5f : 1.5f, 0L);
        }
    }

    /**
     * Advances the selection by one with wraparound (8 goes to 0) and, when world.field_9236 is
     * false, fires the new ability at once if boss mode is on. Unlike method_7836 it neither
     * checks nor sets cooldowns.
     */
    private void cycleAbility(class_1799 stack, class_1657 player, class_1937 world) {
        UUID playerId = player.method_5667();
        int currentAbility = ABILITY_TRACKER.getOrDefault(playerId, 0);
        int nextAbility = (currentAbility + 1) % ABILITY_COUNT;
        ABILITY_TRACKER.put(playerId, nextAbility);
        
        // If boss mode is active, execute the newly selected ability immediately
        if (!world.field_9236) {
            if (isBossMode(player)) {
                executeAbility(nextAbility, player, world);
            } else {
                player.method_7353(class_2561.method_43470("§7Activate Boss Mode (Shift + Right-Click) to use abilities."), true);
            }
        }
    }

    /** Public hook for UI keybind to cycle abilities without executing them. */
    public static void cycleAbilityFor(class_1657 player, class_1937 world, boolean forward) {
        UUID playerId = player.method_5667();
        int currentAbility = ABILITY_TRACKER.getOrDefault(playerId, 0);
        // Forward adds one and backward subtracts one, both wrapping within 0..8. Adding
        // ABILITY_COUNT before the modulo keeps the backward case non-negative, since Java's %
        // keeps the sign of the left operand: from 0 backward gives (0 - 1 + 9) % 9 = 8, and from
        // 8 forward gives 0.
        int sel = forward ? (currentAbility + 1) % ABILITY_COUNT : (currentAbility - 1 + ABILITY_COUNT) % ABILITY_COUNT;
        // The selection is saved even when boss mode is off, so it is already in place when the
        // mode is switched on, and no cooldown changes.
        ABILITY_TRACKER.put(playerId, sel);
        if (!isBossMode(player)) {
            player.method_7353(class_2561.method_43470("§7Activate Boss Mode (Shift + Right-click) to use abilities."), true);
        } else {
            // Entries follow the case order of executeAbility, so the printed name matches the
            // ability that a later use will fire.
            String[] names = new String[]{
                    "Toriel – Protective Fire",
                    "Papyrus – Bone Fangs",
                    "Undyne – Spear Volley",
                    "Sans – Gaster Blaster",
                    "Asgore – Royal Slam",
                    "Flowey – TNT Cone",
                    "Mettaton – Pulling Arm",
                    "Asriel – Star Rain",
                    "Gaster – Dark Dash"
            };
            // sel is always within 0..8 here, so the fallback is reached only if this list becomes
            // shorter than ABILITY_COUNT.
            String name = sel >= 0 && sel < names.length ? names[sel] : "Unknown";
            player.method_7353(class_2561.method_43470("§dSelected: §f" + name), true);
        }
    }

    /**
     * Maps an index to its ability; only index 0 is handled inline. An index outside 0..8 matches
     * no case and does nothing.
     */
    private void executeAbility(int abilityIndex, class_1657 player, class_1937 world) {
        class_2338 pos = player.method_24515();
        
        switch (abilityIndex) {
            case 0: // Toriel Fire Protection
                // Two effects lasting 200 and 600 ticks (10 and 30 seconds at the 20 ticks per
                // second used by the cooldown notes), with amplifiers 2 and 0.
                player.method_6092(new class_1293(class_1294.field_5924, 200, 2));
                player.method_6092(new class_1293(class_1294.field_5918, 600, 0));
                spawnAroundPlayer(world, player, class_2398.field_11201, 20);
                player.method_7353(class_2561.method_43470("§cToriel's Protective Fire activated!"), true);
                // The sound is placed at the block coordinates from method_24515 rather than at
                // the exact position used elsewhere.
                world.method_47967(null, pos.method_10263(), pos.method_10264(), pos.method_10260(), 
                    class_3417.field_14993, class_3419.field_15248, 
                    0.9f, 1.0f, 0L);
                // This extra burst, 120 particles spread 1.1 blocks sideways at 0.2 above the
                // feet, appears only when world is a class_3218.
                if (world instanceof class_3218 sw) {
                    sw.method_65096(class_2398.field_11240, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 120, 1.1, 0.1, 1.1, 0.03);
                }
                break;
                
            case 1: // Papyrus Bone Wave (fangs in front)
                papyrusBoneWave(player, world);
                break;
                
            case 2: // Undyne Spear Barrage
                undyneSpearVolley(player, world);
                break;
                
            case 3: // Sans Gaster Blaster
                gasterBlasterBeam(player, world);
                break;
                
            case 4: // Asgore Royal Slam
                asgoreTridentSlam(player, world);
                break;
                
            case 5: // Flowey TNT cone
                floweyNukes(player, world);
                break;
                
            case 6: // Mettaton Pulling Arm
                mettatonPull(player, world);
                break;
                
            case 7: // Asriel Star Rain
                asrielStarRain(player, world);
                break;
                
            case 8: // Gaster Dark Dash
                gasterDarkDash(player, world);
                break;
        }
    }

    /**
     * Each effect lasts 72000 ticks, one hour at 20 per second, with amplifiers 4, 2, 1 and 1;
     * deactivateBossMode removes them again.
     */
    private void activateBossMode(class_1657 player, class_1937 world) {
        // Apply multiple beneficial effects
        player.method_6092(new class_1293(class_1294.field_5914, 72000, 4));
        player.method_6092(new class_1293(class_1294.field_5907, 72000, 2));
        player.method_6092(new class_1293(class_1294.field_5910, 72000, 1));
        player.method_6092(new class_1293(class_1294.field_5904, 72000, 1));
        
        // Visual effects
        spawnAroundPlayer(world, player, class_2398.field_11216, 100);
    }

    /**
     * Removes the same four effect types that activateBossMode adds; any effect added there must
     * also be removed here, or it stays after boss mode ends. Removal goes by type, so matching
     * effects from other sources are cleared too.
     */
    private void deactivateBossMode(class_1657 player, class_1937 world) {
        // Remove effects
        player.method_6016(class_1294.field_5914);
        player.method_6016(class_1294.field_5907);
        player.method_6016(class_1294.field_5910);
        player.method_6016(class_1294.field_5904);
        
        spawnAroundPlayer(world, player, class_2398.field_11251, 30);
    }

    /**
     * Particles appear only when world is a class_3218; on any other world this does nothing. They
     * are centred one block above the player's position, with a 0.5 spread on each axis and speed
     * 0.1.
     */
    private void spawnAroundPlayer(class_1937 world, class_1657 player, class_2394 particle, int count) {
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(
                particle,
                player.method_23317(), player.method_23318() + 1, player.method_23321(),
                count,
                0.5, 0.5, 0.5,
                0.1
            );
        }
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Do not show enchant glint
        return false;
    }
    
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return super.method_7864(stack);
    }

    /**
     * A player with no entry reads as off.
     */
    public static boolean isBossMode(class_1657 player) {
        return BOSS_MODE_TRACKER.getOrDefault(player.method_5667(), false);
    }

    public static boolean isBossMode(class_1799 stack) {
        // No-op: actual state is tracked in map
        return false;
    }

    /**
     * Fills textConsumer with fixed lines; the extra block is added only when type.method_8035()
     * is true.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        // Shift + Right-click toggles Boss Mode; G/R switch abilities; Right-click uses the selected one.
        textConsumer.accept(class_2561.method_43470("Grants the combined powers of all Undertale bosses")
                .method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43470(""));
        textConsumer.accept(class_2561.method_43470("Controls:").method_27692(class_124.field_1054));
        textConsumer.accept(class_2561.method_43470("• ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("Shift + Right-click").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" - Toggle Boss Mode").method_27692(class_124.field_1080)));
        textConsumer.accept(class_2561.method_43470("• ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("G").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" - Next Ability; R - Previous Ability").method_27692(class_124.field_1080)));
        textConsumer.accept(class_2561.method_43470("• ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("Right-click").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" - Use Selected Ability").method_27692(class_124.field_1080)));
        if (type.method_8035()) {
            textConsumer.accept(class_2561.method_43470(""));
            textConsumer.accept(class_2561.method_43470("Advanced Info:").method_27692(class_124.field_1063));
            // The count here is literal text and does not follow ABILITY_COUNT; keep the two in
            // step.
            textConsumer.accept(class_2561.method_43470("Boss abilities cycle through 9 states").method_27692(class_124.field_1063));
            textConsumer.accept(class_2561.method_43470("Enhanced combat, movement, and damage systems").method_27692(class_124.field_1063));
        }
    }

    // ===== Ability implementations (simple, server-side) =====
    private void spearRay(class_1657 player, class_3218 serverWorld, double maxDist, double radius, float yawOffset, float pitchOffset, float damage) {
        // Samples points every 0.5 blocks from the eye, along the look direction shifted by
        // yawOffset and pitchOffset; with maxDist 18 that gives 36 points. Each point draws
        // particles and checks a cube of half-width radius. hit stores entity ids, so one ray
        // damages an entity only once even though consecutive cubes overlap (0.5 step against a
        // 0.9 radius).
        class_243 eye = player.method_33571();
        float yaw = player.method_36454() + yawOffset;
        float pitch = player.method_36455() + pitchOffset;
        class_243 dir = class_243.method_1030(pitch, yaw).method_1029();
        // hit is local to one call, so separate rays in a volley can each damage the same entity.
        Set<Integer> hit = new HashSet<>();
        for (double d = 0.5; d <= maxDist; d += 0.5) {
            class_243 pos = eye.method_1019(dir.method_1021(d));
            serverWorld.method_65096(class_2398.field_11205, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.02, 0.02, 0.02, 0.0);
            serverWorld.method_65096(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
            class_238 box = new class_238(pos.field_1352 - radius, pos.field_1351 - radius, pos.field_1350 - radius, pos.field_1352 + radius, pos.field_1351 + radius, pos.field_1350 + radius);
            for (class_1297 e : serverWorld.method_8333(player, box, ent -> ent instanceof class_1309 && ent.method_5805())) {
                if (hit.add(e.method_5628())) {
                    class_1309 le = (class_1309) e;
                    // The damage source is built from the player through
                    // method_48923().method_48802(player); every ability here uses the same
                    // construction.
                    le.method_64397(serverWorld, player.method_48923().method_48802(player), damage);
                    // Slight push
                    knockbackFrom(player, le, 0.4);
                }
            }
        }
    }

    /**
     * Five rays at yaw offsets of -15, -7, 0, 7 and 15 degrees keep the player's own pitch, run 18
     * blocks with a 0.9 radius and deal 17.5 each. An entity close enough to several rays takes
     * each hit, up to 87.5 near the player, where the fan is narrow.
     */
    private void undyneSpearVolley(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15001, class_3419.field_15248, 0.9f, 1.1f);
        player.method_7353(class_2561.method_43470("§9Undyne's Spear Volley!"), true);
        // Fire a small fan of spear rays
        float[] yawOffsets = new float[]{-15f, -7f, 0f, 7f, 15f};
        for (float yawOffset : yawOffsets) {
            spearRay(player, serverWorld, 18.0, 0.9, yawOffset, 0f, 17.5f);
        }
    }

    private void gasterBlasterBeam(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }
        
        // The loop gives 59 sample points, d = 0.5, 0.9, ... up to about 23.7, and each is checked
        // with a cube 3 blocks across for a 20-damage hit.
        double range = 24.0;
        double step = 0.4;
        class_243 eye = player.method_33571();
        class_243 dir = player.method_5828(1.0F).method_1029();
        
        // Track entities hit by the beam so each is damaged only once
        Set<Integer> hitEntities = new HashSet<>();
        
        // Play firing sound
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14958, class_3419.field_15248, 0.8f, 1.2f);
        
        for (double d = 0.5; d <= range; d += step) {
            class_243 p = eye.method_1019(dir.method_1021(d));
            // Beam particles
            serverWorld.method_65096(class_2398.field_22246, p.field_1352, p.field_1351, p.field_1350, 6, 0.12, 0.12, 0.12, 0.0);
            serverWorld.method_65096(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 4, 0.06, 0.06, 0.06, 0.0);
            
            // Check for entities in small bounding box around point
            class_238 box = new class_238(p.field_1352 - 1.5, p.field_1351 - 1.5, p.field_1350 - 1.5, p.field_1352 + 1.5, p.field_1351 + 1.5, p.field_1350 + 1.5);
            for (class_1297 e : world.method_8333(player, box, ent -> ent instanceof class_1309 && ent.method_5805())) {
                if (hitEntities.add(e.method_5628())) {
                    class_1309 le = (class_1309) e;
                    float damage = 20.0f;
                    le.method_64397(serverWorld, player.method_48923().method_48802(player), damage);
                    le.method_5639(3.0F);
                    
                    // Slight knockback away from the player
                    knockbackFrom(player, le, 0.5);
                }
            }
        }
        
        // The message is sent only after the whole beam has been processed.
        player.method_7353(class_2561.method_43470("§bGaster Blaster unleashed!"), true);
    }

    private void asgoreTridentSlam(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }
        
        // radius drives both the particle rings and the damage circle.
        double radius = 6.0;
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14896, class_3419.field_15248, 1.0f, 1.0f);
        spawnAroundPlayer(serverWorld, player, class_2398.field_11240, 50);
        spawnAroundPlayer(serverWorld, player, class_2398.field_11239, 20);
        player.method_7353(class_2561.method_43470("§6Asgore's Royal Slam!"), true);

        // Big ring particles on ground level
        for (int deg = 0; deg < 360; deg += 8) {
            // Outer ring of 45 points, one every 8 degrees, each placed at the surface height of
            // its own column so the ring follows uneven ground.
            double rad = Math.toRadians(deg);
            double gx = player.method_23317() + Math.cos(rad) * radius;
            double gz = player.method_23321() + Math.sin(rad) * radius;
            // Coordinates are floored to a column index before the height lookup; negative values
            // floor downward, so -0.3 maps to column -1.
            int sx = class_3532.method_15357(gx);
            int sz = class_3532.method_15357(gz);
            int surfY = serverWorld.method_8624(class_2902.class_2903.field_13202, sx, sz);
            double y = surfY + 0.2;
            serverWorld.method_65096(class_2398.field_11240, gx, y + 0.1, gz, 6, 0.10, 0.02, 0.10, 0.0);
            serverWorld.method_65096(new class_2388(class_2398.field_11217, class_2246.field_10566.method_9564()), gx, y, gz, 12, 0.3, 0.05, 0.3, 0.05);
        }
        // A few inner rings to fill surface
        for (double r = 0.5; r <= radius; r += 0.75) {
            // Inner rings sit at radii 0.5, 1.25, ... 5.75 (eight rings) with 60 points each,
            // giving 480 more surface samples with two particle calls apiece.
            for (int deg = 0; deg < 360; deg += 6) {
                double rad = Math.toRadians(deg);
                double gx = player.method_23317() + Math.cos(rad) * r;
                double gz = player.method_23321() + Math.sin(rad) * r;
                int sx = class_3532.method_15357(gx);
                int sz = class_3532.method_15357(gz);
                int surfY = serverWorld.method_8624(class_2902.class_2903.field_13202, sx, sz);
                double y = surfY + 0.2;
                serverWorld.method_65096(class_2398.field_11240, gx, y + 0.05, gz, 3, 0.07, 0.01, 0.07, 0.0);
                serverWorld.method_65096(class_2398.field_11239, gx, y, gz, 1, 0.03, 0.01, 0.03, 0.0);
            }
        }

        // Strike effect: damage and knock back
        class_238 area = new class_238(player.method_23317() - radius, player.method_23318() - 1.0, player.method_23321() - radius,
                player.method_23317() + radius, player.method_23318() + 2.0, player.method_23321() + radius);
        // The box spans 12 by 12 blocks and runs from 1 below to 2 above the feet; the
        // squared-distance test then trims its corners. Example: an entity 5 east and 5 south at
        // the same height lies in the box, but d2 = 50 exceeds 36, so it is skipped.
        for (class_1297 e : world.method_8333(player, area, ent -> ent instanceof class_1309 && ent.method_5805())) {
            class_1309 le = (class_1309) e;
            double d2 = le.method_5858(player);
            if (d2 <= radius * radius) {
                // Qualifying entities take 25 damage and a push of strength 1.2 away from the
                // player.
                float damage = 25.0f;
                le.method_64397(serverWorld, player.method_48923().method_48802(player), damage);
                le.method_5639(4.0F);
                // Knock away from player
                knockbackFrom(player, le, 1.2);
            }
        }
    }

    private void papyrusBoneWave(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        // Sound: bone volley
        world.method_47967(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15069, class_3419.field_15248, 0.9f, 1.4f, 0L);
        player.method_7353(class_2561.method_43470("§fPapyrus's Bone Wave!"), true);

        // range 24 with step 0.75 gives 32 steps (d = 0.5 to 23.75); each step spawns one
        // class_1669 and checks one damage box.
        double range = 24.0;
        double step = 0.75;
        class_243 lookRaw = player.method_5828(1.0F);
        class_243 lookHoriz = new class_243(lookRaw.field_1352, 0, lookRaw.field_1350);
        // Looking nearly straight up or down leaves almost no horizontal part (squared length
        // under 0.0001), so the wave falls back to a fixed direction instead of normalizing a
        // near-zero vector.
        if (lookHoriz.method_1027() < 1.0E-4) lookHoriz = new class_243(0, 0, 1);
        lookHoriz = lookHoriz.method_1029();

        Set<Integer> damaged = new HashSet<>();
        for (double d = 0.5; d <= range; d += step) {
            // Steps start from player.method_19538() rather than from the eye point used by the
            // ray abilities, and the path keeps only x and z.
            class_243 p = player.method_19538().method_1019(lookHoriz.method_1021(d));
            // Always on ground: snap to surface
            int sx = class_3532.method_15357(p.field_1352);
            int sz = class_3532.method_15357(p.field_1350);
            int surfY = serverWorld.method_8624(class_2902.class_2903.field_13202, sx, sz);
            // Height comes from the surface of each column, so on slopes the fangs and damage box
            // follow the terrain rather than the player's level.
            double y = surfY;

            // Fangs along the line in front of the player
            class_1669 fangs = new class_1669(world, p.field_1352, y, p.field_1350, player.method_36454(), 2, player);
            world.method_8649(fangs);

            // Ground particles
            serverWorld.method_65096(class_2398.field_23956, p.field_1352, y + 0.2, p.field_1350, 6, 0.3, 0.05, 0.3, 0.0);
            serverWorld.method_65096(class_2398.field_11204, p.field_1352, y + 0.15, p.field_1350, 4, 0.2, 0.05, 0.2, 0.0);

            // Damage box around each step
            class_238 box = new class_238(p.field_1352 - 1.2, y - 0.5, p.field_1350 - 1.2, p.field_1352 + 1.2, y + 1.2, p.field_1350 + 1.2);
            // The box is 2.4 blocks wide and runs from 0.5 below to 1.2 above the surface;
            // consecutive boxes overlap at a 0.75 step, so damaged keeps ids to limit each entity
            // to one hit.
            for (class_1297 e : world.method_8333(player, box, ent -> ent instanceof class_1309 && ent.method_5805())) {
                // Skips the caster by id, so standing in a box never damages the user.
                if (e.method_5628() == player.method_5628()) continue;
                if (damaged.add(e.method_5628())) {
                    class_1309 le = (class_1309) e;
                    // Each entity takes 12.5 once per wave.
                    le.method_64397(serverWorld, player.method_48923().method_48802(player), 12.5f);
                }
            }
        }
    }

    private void floweyNukes(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        // Sound: TNT spawn cone
        world.method_47967(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14702, class_3419.field_15248, 0.8f, 0.9f, 0L);
        player.method_7353(class_2561.method_43470("§aFlowey's TNT Cone!"), true);

        // Five shots at yaw offsets from -20 to 20 degrees in 10-degree steps; the direction uses
        // pitch 0, so every shot stays level wherever the player looks.
        float baseYaw = player.method_36454();
        float[] offsets = new float[]{-20f, -10f, 0f, 10f, 20f};
        double spawnAhead = 1.4; // just in front of face
        double speed = 1.2; // initial velocity along ray
        for (float off : offsets) {
            float yaw = baseYaw + off;
            class_243 dir = class_243.method_1030(0, yaw).method_1029();
            // spawn slightly ahead of the player's eyes along the ray
            class_243 spawnPos = player.method_33571().method_1019(dir.method_1021(spawnAhead));
            // Each class_1541 starts 1.4 blocks ahead of the eye with method_6967(80) and a
            // velocity of 1.2 along the level direction plus 0.05 upward.
            class_1541 tnt = new class_1541(world, spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player);
            tnt.method_6967(80);
            // launch with velocity parallel to dir (straight shot)
            tnt.method_18800(dir.field_1352 * speed, 0.05, dir.field_1350 * speed);
            world.method_8649(tnt);

            // Ray to draw trail until impact
            class_243 end = spawnPos.method_1019(dir.method_1021(24.0));
            // The impact point comes from a separate raycast 24 blocks along the same level
            // direction, not from the entity's flight. When nothing is hit, the spawned entity is
            // left as it is, and no explosion, trail or damage happens here.
            class_3965 bhr = world.method_17742(new class_3959(spawnPos, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            if (bhr != null && bhr.method_17783() == class_239.class_240.field_1332) {
                class_243 hit = bhr.method_17784();
                // particle trail from spawn point to impact
                class_243 trail = hit.method_1020(spawnPos);
                // Six segments per block with a floor of six: an impact 10 blocks away gives 60
                // segments and 61 particle points.
                int trailSegs = Math.max(6, (int)(trail.method_1033() * 6));
                for (int i = 0; i <= trailSegs; i++) {
                    double t = i / (double)trailSegs;
                    class_243 p = spawnPos.method_1019(trail.method_1021(t));
                    serverWorld.method_65096(class_2398.field_11251, p.field_1352, p.field_1351, p.field_1350, 2, 0.04, 0.04, 0.04, 0.0);
                    serverWorld.method_65096(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
                }
                // An explosion at the impact point with strength 1.6, caused by the player.
                world.method_8537(player, hit.field_1352, hit.field_1351, hit.field_1350, 1.6f, false, class_1937.class_7867.field_40888);
                // area-based damage at hit
                class_238 dmgBox = new class_238(hit.field_1352 - 3, hit.field_1351 - 3, hit.field_1350 - 3, hit.field_1352 + 3, hit.field_1351 + 3, hit.field_1350 + 3);
                // Every living entity in the 6-block cube around the impact takes 15 damage in
                // addition to the explosion. The five cubes are independent, so a target near
                // several impacts is hit several times.
                for (class_1297 e : world.method_8333(player, dmgBox, ent -> ent instanceof class_1309 && ent.method_5805())) {
                    class_1309 le = (class_1309) e;
                    le.method_64397(serverWorld, player.method_48923().method_48802(player), 15.0f);
                }
                // Remove the launched TNT once the impact has been handled
                if (tnt.method_5805()) {
                    tnt.method_31472();
                }
            }
        }
    }

    private void mettatonPull(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14660, class_3419.field_15248, 0.9f, 0.7f);
        player.method_7353(class_2561.method_43470("§dMettaton's Pulling Arm!"), true);
        // Targets come from a 24 by 24 box from 1 below to 2 above the feet and must then lie
        // within 50 degrees of the look direction in the horizontal plane; threshold is cos 50°,
        // about 0.643.
        double radius = 12.0;
        class_243 look = player.method_5828(1.0F).method_1029();
        double threshold = Math.cos(Math.toRadians(50.0));
        class_238 area = new class_238(player.method_23317() - radius, player.method_23318() - 1.0, player.method_23321() - radius,
                player.method_23317() + radius, player.method_23318() + 2.0, player.method_23321() + radius);
        for (class_1297 e : world.method_8333(player, area, ent -> ent instanceof class_1309 && ent.method_5805())) {
            class_1309 le = (class_1309) e;
            class_243 to = le.method_19538().method_1020(player.method_19538());
            class_243 horiz = new class_243(to.field_1352, 0, to.field_1350);
            // A target almost directly above or below the player has no usable horizontal
            // direction and is skipped.
            if (horiz.method_1027() < 1.0E-4) continue;
            class_243 dir = horiz.method_1029();
            class_243 lookH = new class_243(look.field_1352, 0, look.field_1350);
            // lookH keeps only the horizontal part of the normalized look vector and is not
            // renormalized, so align is the cosine of the horizontal angle times the cosine of the
            // pitch. Looking level, a target 40 degrees off gives about 0.77 and is pulled. At a
            // pitch of 60 degrees lookH has length 0.5, below threshold, so no target qualifies.
            double align = dir.method_1026(lookH);
            if (align >= threshold) {
                // Damage 0.5
                le.method_64397(serverWorld, player.method_48923().method_48802(player), 0.5f);
                // Pull towards player strongly
                class_243 toPlayer = player.method_19538().method_1031(0, 0.5, 0).method_1020(le.method_19538());
                // The pull aims at a point 0.5 above the player's position and is scaled to length
                // 1.4; only its horizontal parts are used, while the vertical part is always 0.2.
                class_243 pull = toPlayer.method_1029().method_1021(1.4);
                le.method_5762(pull.field_1352, 0.2, pull.field_1350);
                le.field_6007 = true;
                // Particle line from the player's eyes to target center
                class_243 jointPos = player.method_33571();
                // The line ends at half of le.method_5751() above the target's position, and segs
                // uses six per block with a floor of four: a target 5 blocks away gives 30
                // segments.
                class_243 targetPos = le.method_19538().method_1031(0, le.method_5751() * 0.5, 0);
                class_243 aline = targetPos.method_1020(jointPos);
                int segs = Math.max(4, (int)(aline.method_1033() * 6));
                for (int i = 0; i <= segs; i++) {
                    double t = i / (double)segs;
                    class_243 p = jointPos.method_1019(aline.method_1021(t));
                    serverWorld.method_65096(class_2398.field_29644, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
                    serverWorld.method_65096(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
                }
            }
        }
    }

    private void asrielStarRain(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14800, class_3419.field_15248, 0.8f, 1.2f);
        player.method_7353(class_2561.method_43470("§5Asriel's Star Rain!"), true);

        int stars = 40;
        float yaw = player.method_36454();
        // Each star is a vertical particle line from the sky downward, damaging what it passes
        class_5819 rnd = serverWorld.method_8409();
        for (int i = 0; i < stars; i++) {
            float ang = yaw + (rnd.method_43057() * 60f - 30f); // keep within 60° cone in look direction
            // For random values r and s, the star's yaw is the facing plus 60r minus 30, and its
            // horizontal distance is 4 + 10s, so s = 0.5 places it 9 blocks out.
            double radius = 4.0 + rnd.method_43058() * 10.0;
            class_243 offset = class_243.method_1030(0, ang).method_1029().method_1021(radius);
            double sx = player.method_23317() + offset.field_1352;
            double sz = player.method_23321() + offset.field_1350;
            // startY is the feet height plus 12 + 8t for a random t, and each star descends in 0.5
            // steps for 28 samples with a cube 2 blocks across. A star starting at feet + 15 last
            // samples feet + 1.5, and its cube reaches feet + 0.5. One starting near feet + 20
            // stops at feet + 6.5 and cannot reach targets at the player's level.
            double startY = player.method_23318() + 12.0 + rnd.method_43058() * 8.0;
            // skip is recreated for every star, so several stars can each hit the same entity.
            Set<Integer> skip = new HashSet<>();
            // Each entity is hit at most once per star
            for (double y = startY; y > startY - 14; y -= 0.5) {
                serverWorld.method_65096(class_2398.field_11207, sx, y, sz, 2, 0.04, 0.04, 0.04, 0.0);
                serverWorld.method_65096(class_2398.field_11240, sx, y, sz, 1, 0.02, 0.02, 0.02, 0.0);

                class_238 hit = new class_238(sx - 1.0, y - 1.0, sz - 1.0, sx + 1.0, y + 1.0, sz + 1.0);
                for (class_1297 e : world.method_8333(player, hit, ent -> ent instanceof class_1309 && ent.method_5805())) {
                    if (skip.add(e.method_5628())) {
                        class_1309 le = (class_1309) e;
                        le.method_64397(serverWorld, player.method_48923().method_48802(player), 12.5f);
                        // knock up
                        le.method_5762(0, 0.30, 0);
                        le.field_6007 = true;
                    }
                }
            }
        }
    }

    private void gasterDarkDash(class_1657 player, class_1937 world) {
        if (!(world instanceof class_3218 serverWorld)) return;
        // Pre-dash effects at origin
        serverWorld.method_65096(class_2398.field_11251, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 30, 0.4, 0.2, 0.4, 0.02);
        serverWorld.method_65096(class_2398.field_11234, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 6, 0.2, 0.1, 0.2, 0.02);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14879, class_3419.field_15248, 0.7f, 1.2f);

        // Raycast up to 24 blocks forward for the blink destination
        class_243 start = player.method_33571();
        class_243 dir = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(dir.method_1021(24.0));
        class_3965 bhr = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        class_243 dest;
        // The pull-back from the hit is exactly 1 block; with no block within 24, dest is 12
        // blocks ahead. Both points are measured from the eye, so the height of dest is eye-based,
        // while the Math.max below compares it with the feet height.
        if (bhr != null && bhr.method_17783() == class_239.class_240.field_1332) {
            // place player at the hit position minus a small offset toward start
            dest = bhr.method_17784().method_1020(dir.method_1021(1.0));
        } else {
            dest = start.method_1019(dir.method_1021(12.0));
        }
        // Never move the player below their current height
        player.method_5859(dest.field_1352, Math.max(player.method_23318(), dest.field_1351), dest.field_1350);

        // After-dash particles
        serverWorld.method_65096(class_2398.field_11251, dest.field_1352, dest.field_1351 + 0.2, dest.field_1350, 40, 0.5, 0.2, 0.5, 0.03);
        // The after-dash particles centre on dest, whose height can differ from where the player
        // was placed when Math.max picked the feet height.
        serverWorld.method_65096(class_2398.field_11234, dest.field_1352, dest.field_1351 + 0.2, dest.field_1350, 8, 0.25, 0.1, 0.25, 0.02);
    }

    /**
     * Cooldowns are in ticks at 20 per second, and indices outside 0..8 fall back to 60.
     * method_7836 adds the value to the tick it read before the ability ran.
     */
    private int getCooldownTicks(int abilityIndex) {
        switch (abilityIndex) {
            case 0: return 60;   // Fire: 3 sec
            case 1: return 30;   // Bone Wave: 1.5 sec
            case 2: return 60;   // Undyne: 3 sec
            case 3: return 110;  // Gaster Blaster: 5.5 sec
            case 4: return 160;  // Asgore: 8 sec
            case 5: return 110;  // Flowey: 5.5 sec
            case 6: return 30;   // Mettaton: 1.5 sec
            case 7: return 30;   // Star Rain: 1.5 sec
            case 8: return 70;   // Dark Dash: 3.5 sec
            default: return 60;
        }
    }

    /**
     * Pushes target horizontally away from source with the given strength, plus a fixed 0.3
     * upward; a target within 0.01 blocks horizontally gets no push. Example: a target 3 blocks
     * east with strength 1.2 receives (1.2, 0.3, 0).
     */
    private void knockbackFrom(class_1657 source, class_1309 target, double strength) {
        class_243 dir = target.method_19538().method_1020(source.method_19538());
        class_243 horiz = new class_243(dir.field_1352, 0, dir.field_1350);
        if (horiz.method_1027() < 1.0E-4) return;
        class_243 push = horiz.method_1029().method_1021(strength);
        target.method_5762(push.field_1352, 0.3, push.field_1350);
        target.field_6007 = true;
    }
}
