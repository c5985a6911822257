/*
 * Hooks three living-entity methods and acts only when the entity is a player holding
 * UndertaleBossAscension_ITEM. At the head of tryUseDeathProtector it grants one revive per life,
 * recording the player's method_5667 id in UndertaleBossAscensionItem.REVIVE_USED_THIS_LIFE.
 * ServerPlayerEntityMixin removes that id in copyFrom, so the collection alone decides whether
 * another revive is allowed. The speed and jump hooks also require isBossMode; they scale the
 * returned movement speed or add upward velocity after a jump.
 */
package ixnedex.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ixnedex.UndertaleBossAscension;
import ixnedex.UndertaleBossAscensionAdvancements;
import ixnedex.item.UndertaleBossAscensionItem;

@Mixin(class_1309.class)
public class LivingEntityMixin {
    
    /**
     * Runs before the original method. When it takes over, setting the return value to true with
     * cancellable = true skips the rest of that method. Any early return leaves the original
     * method to run unchanged.
     */
    @Inject(method = "tryUseDeathProtector", at = @At("HEAD"), cancellable = true)
    private void undertale_boss_ascension$reviveOnce(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        if (!(self instanceof class_1657 player)) {
            return;
        }

        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        class_1799 offHand = player.method_5998(class_1268.field_5810);
        // Either hand counts here, and unlike the other hooks this check uses method_31574 and
        // does not require boss mode.
        boolean hasItem = mainHand.method_31574(UndertaleBossAscension.UndertaleBossAscension_ITEM) || offHand.method_31574(UndertaleBossAscension.UndertaleBossAscension_ITEM);
        if (!hasItem) return;

        // Only trigger if this hit, after armor and other reductions, has killed the player
        if (player.method_6032() > 0.0f) {
            return;
        }

        // Limits revives to one per life. The id stays in the collection until copyFrom in
        // ServerPlayerEntityMixin removes it, so a second lethal hit in the same life falls
        // through to the original method.
        if (UndertaleBossAscensionItem.REVIVE_USED_THIS_LIFE.contains(player.method_5667())) {
            return;
        }

        // Use the revive
        UndertaleBossAscensionItem.REVIVE_USED_THIS_LIFE.add(player.method_5667());

        // Restore state to half a heart
        player.method_6033(1.0f);
        player.method_6012();
        // Durations are in ticks: 20 * 45 = 900, 10 * 20 = 200 and 40 * 20 = 800, which is 45, 10
        // and 40 seconds at 20 ticks per second, with amplifiers 1, 1 and 0.
        player.method_6092(new class_1293(class_1294.field_5924, 20 * 45, 1));
        player.method_6092(new class_1293(class_1294.field_5898, 10 * 20, 1));
        player.method_6092(new class_1293(class_1294.field_5918, 40 * 20, 0));

        // Feedback
        if (player.method_37908() instanceof class_3218 world) {
            world.method_65096(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 0.6, 0.4, 0.6, 0.02);
            world.method_65096(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 0.5, 0.3, 0.5, 0.01);
        }
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0f, 1.0f);
        
        if (player instanceof class_3222 sp) {
            // When the advancement lookup returns null, no criterion is granted, but the revive
            // still goes ahead.
            class_8779 entry = sp.method_5682().method_3851().method_12896(UndertaleBossAscensionAdvancements.DETERMINATION);
            if (entry != null) {
                sp.method_14236().method_12878(entry, "revived");
            }
        }

        // Keep the player alive, as a totem would
        cir.setReturnValue(true);
    }
    
    /**
     * Runs at RETURN, so it scales the value the original method computed; for example 0.1 becomes
     * 0.1 * 1.15 = 0.115.
     */
    @Inject(method = "getMovementSpeed", at = @At("RETURN"), cancellable = true)
    private void undertale_boss_ascension$enhanceSpeed(CallbackInfoReturnable<Float> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_1657 player) {
            class_1799 mainHand = player.method_5998(class_1268.field_5808);
            class_1799 offHand = player.method_5998(class_1268.field_5810);
            
            // The && short-circuits, so isBossMode is only consulted once the item is found in
            // either hand.
            boolean hasBossItem = (mainHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM || 
                                   offHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM) &&
                                  UndertaleBossAscensionItem.isBossMode(player);
            
            if (hasBossItem) {
                float currentSpeed = cir.getReturnValue();
                // Lightning Fast: 15% passive speed boost
                cir.setReturnValue(currentSpeed * 1.15f);
            }
        }
    }
    
    /**
     * Runs after the original jump body, so the 0.3 is added on top of the velocity it set. Only
     * the main hand counts here, unlike the speed and revive hooks.
     */
    @Inject(method = "jump", at = @At("TAIL"))
    private void undertale_boss_ascension$boostJump(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_1657 player) {
            class_1799 mainHand = player.method_5998(class_1268.field_5808);
            if (mainHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM) {
                if (UndertaleBossAscensionItem.isBossMode(player)) {
                    // Lightning Fast: extra 0.3 upward velocity on jump
                    class_243 velocity = player.method_18798();
                    player.method_18800(velocity.field_1352, velocity.field_1351 + 0.3, velocity.field_1350);
                    player.field_6007 = true;
                    
                    // Particles for speed boost
                    if (player.method_37908() instanceof class_3218 world) {
                        world.method_65096(class_2398.field_11204, player.method_23317(), player.method_23318(), player.method_23321(), 10, 0.3, 0.1, 0.3, 0.05);
                    }
                }
            }
        }
    }
}
