/*
 * Client side of the ability cycling. Two key bindings, G by default for next and R for previous,
 * are polled at the end of every client tick. Each press sends the matching empty payload to the
 * server, but only while the local player's stack matches the registered object; the server
 * repeats that check before cycling. The object's tooltip is also rewritten: lines containing
 * fixed phrases are stripped, then either the full effect and ability list (with Shift held) or a
 * one-line hint is appended.
 */
package ixnedex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Marked client-only, because it uses the client tick, key binding and tooltip APIs.
 */
@Environment(EnvType.CLIENT)
public class UndertaleBossAscensionClient implements ClientModInitializer {
    /**
     * Both bindings stay null until onInitializeClient assigns them, and the tick callback reads
     * them afterwards.
     */
    public static class_304 ABILITY_NEXT;
    public static class_304 ABILITY_PREV;

    @Override
    public void onInitializeClient() {
        // Register keybinds
        ABILITY_NEXT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.undertale_boss_ascension.next_ability",
                GLFW.GLFW_KEY_G,
                "category.undertale_boss_ascension.controls"
        ));
        // The returned binding is the one polled each tick, so it must be kept rather than the
        // constructed object.
        ABILITY_PREV = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.undertale_boss_ascension.prev_ability",
                GLFW.GLFW_KEY_R,
                "category.undertale_boss_ascension.controls"
        ));
        // Client tick receiver for cycling ability
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Checked with if rather than while, so at most one next request is sent per tick.
            if (ABILITY_NEXT.method_1436()) {
                // field_1724 is null while no player is present, for example outside a world, and
                // then nothing is sent.
                if (client != null && client.field_1724 != null) {
                    class_1799 held = client.field_1724.method_6047();
                    // This client-side gate only saves traffic; the server checks the stack again
                    // before acting.
                    if (held.method_31574(UndertaleBossAscension.UndertaleBossAscension_ITEM)) {
                        ClientPlayNetworking.send(new UndertaleBossAscension.CycleNextPayload());
                    }
                }
            }
            // Checked independently of the next key. If both keys fire in one tick, both payloads
            // are sent, next first.
            if (ABILITY_PREV.method_1436()) {
                if (client != null && client.field_1724 != null) {
                    class_1799 held = client.field_1724.method_6047();
                    if (held.method_31574(UndertaleBossAscension.UndertaleBossAscension_ITEM)) {
                        ClientPlayNetworking.send(new UndertaleBossAscension.CyclePrevPayload());
                    }
                }
            }
        });

        // Add detailed description for the item
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // The callback runs for every stack's tooltip and acts only on the registered object.
            if (stack.method_31574(UndertaleBossAscension.UndertaleBossAscension_ITEM)) {
                // Only act when the tooltip has more than five lines
                boolean hasDefaultDescription = lines.size() > 5;

                // With five or fewer lines, the tooltip is left exactly as given: no stripping, no
                // hint and no details.
                if (hasDefaultDescription) {
                    // Clear our ability-related lines
                    lines.removeIf(line -> {
                        // getString flattens the styled text. Matching is a case-sensitive
                        // substring test, so any line containing a phrase such as "Hearts" is
                        // removed, whoever added it.
                        String text = line.getString();
                        return text.contains("Boss Mode Effects:") ||
                                text.contains("Boss Abilities:") ||
                                text.contains("Hearts") ||
                                text.contains("Damage Reduction") ||
                                text.contains("Attack Damage") ||
                                text.contains("Speed Boost") ||
                                text.contains("Toriel") ||
                                text.contains("Papyrus") ||
                                text.contains("Undyne") ||
                                text.contains("Mettaton") ||
                                text.contains("Asgore") ||
                                text.contains("Flowey") ||
                                text.contains("Asriel");
                    });

                    // Add detailed information when Shift is held
                    if (class_437.method_25442()) {
                        // An empty component serves as a spacer between the existing lines and the
                        // effects section.
                        lines.add(class_2561.method_43470(""));
                        lines.add(class_2561.method_43470("Boss Mode Effects:")
                                .method_27692(class_124.field_1065));
                        // Each effect line is a colored label with a gray bracketed suffix
                        // appended through method_10852. Four such lines follow the header.
                        lines.add(class_2561.method_43470("\u2022 +20 Hearts ").method_27692(class_124.field_1061)
                                .method_10852(class_2561.method_43470("(Health Boost V)").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("\u2022 60% Damage Reduction ").method_27692(class_124.field_1078)
                                .method_10852(class_2561.method_43470("(Resistance III)").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("\u2022 +3 Attack Damage ").method_27692(class_124.field_1079)
                                .method_10852(class_2561.method_43470("(Strength II)").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("\u2022 35% Speed Boost ").method_27692(class_124.field_1060)
                                .method_10852(class_2561.method_43470("(Speed II + Enhanced Movement)").method_27692(class_124.field_1080)));

                        // A spacer, then the abilities header, separate the two sections.
                        lines.add(class_2561.method_43470(""));
                        lines.add(class_2561.method_43470("Boss Abilities:").method_27692(class_124.field_1076));
                        // Eight fixed entries numbered 1 to 8 follow. The damage and cooldown
                        // figures are display text only; nothing here reads them from the item
                        // code.
                        lines.add(class_2561.method_43470("1. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Toriel").method_27692(class_124.field_1061))
                                .method_10852(class_2561.method_43470(" - Protective Fire (0 dmg) \u0012\u0012 3.0s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("2. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Papyrus").method_27692(class_124.field_1068))
                                .method_10852(class_2561.method_43470(" - Bone Wave (Evoker fangs, 12.5 dmg/fang) \u0012\u0012 1.5s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("3. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Undyne").method_27692(class_124.field_1078))
                                .method_10852(class_2561.method_43470(" - Spear Volley (cone, 17.5 dmg/spear) \u0012\u0012 3.0s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("4. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Sans").method_27692(class_124.field_1075))
                                .method_10852(class_2561.method_43470(" - Larger Gaster Blaster beam (20 dmg) \u0012\u0012 5.5s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("5. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Asgore").method_27692(class_124.field_1065))
                                .method_10852(class_2561.method_43470(" - Royal Slam (25 dmg AOE, fire particle circle) \u0012\u0012 8.0s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("6. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Flowey").method_27692(class_124.field_1060))
                                .method_10852(class_2561.method_43470(" - Nuke: shoots 5 TNT in a cone (15 dmg each) \u0012\u0012 5.5s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("7. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Mettaton").method_27692(class_124.field_1076))
                                .method_10852(class_2561.method_43470(" - Pulling Arm (0.5 dmg, strong pull) \u0012\u0012 1.5s cd").method_27692(class_124.field_1080)));
                        lines.add(class_2561.method_43470("8. ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470("Asriel").method_27692(class_124.field_1064))
                                .method_10852(class_2561.method_43470(" - Star Rain (more projectiles, 12.5 dmg each) \u0012\u0012 1.5s cd").method_27692(class_124.field_1080)));
                    } else {
                        // Without Shift, only a spacer and the hint are appended, so the stripped
                        // detail lines stay hidden.
                        lines.add(class_2561.method_43470(""));
                        // The hint joins three styled pieces, and the last one gets two formats
                        // through method_27695.
                        lines.add(class_2561.method_43470("Hold ").method_27692(class_124.field_1054)
                                .method_10852(class_2561.method_43470("\u21e7 Shift").method_27692(class_124.field_1075))
                                .method_10852(class_2561.method_43470(" for detailed abilities")
                                        .method_27695(class_124.field_1054, class_124.field_1056)));
                    }
                }
            }
        });

        // Logged after both bindings and both callbacks are registered.
        UndertaleBossAscension.LOGGER.info("Undertale Boss Ascension Mod Client Initializer loaded.");
    }
}
