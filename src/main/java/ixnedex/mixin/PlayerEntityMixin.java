/*
 * Changes combat for a player holding UndertaleBossAscension_ITEM while
 * UndertaleBossAscensionItem.isBossMode is true: main hand only for attacks, either hand for
 * incoming damage. Before an attack on a living target it rolls one random number, may apply fire,
 * slowness or weakness to the target, then plays a sound. Before damage is applied it rewrites the
 * damage amount, cutting it by a fixed share plus an extra share for two damage types.
 */
package ixnedex.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ixnedex.UndertaleBossAscension;
import ixnedex.item.UndertaleBossAscensionItem;

@Mixin(class_1657.class)
public class PlayerEntityMixin {
    
    /**
     * Injected at HEAD, so the effects land before the original attack logic runs, whatever that
     * logic goes on to do.
     */
    @Inject(method = "attack", at = @At("HEAD"))
    private void undertale_boss_ascension$onAttack(class_1297 target, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        if (mainHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM) {
            if (UndertaleBossAscensionItem.isBossMode(player) && target instanceof class_1309 livingTarget) {
                if (!player.method_37908().field_9236) {
                    // Random effects
                    double random = Math.random();
                    if (random < 0.3) {
                        // Set on fire
                        livingTarget.method_5639(8.0F);
                        if (player.method_37908() instanceof class_3218 world) {
                            world.method_65096(class_2398.field_11240, livingTarget.method_23317(), livingTarget.method_23318() + 1.0, livingTarget.method_23321(), 15, 0.3, 0.5, 0.3, 0.1);
                        }
                    } else if ( random < 0.5) {
                        // Slowness
                        livingTarget.method_6092(new class_1293(class_1294.field_5909, 60, 2));
                        if (player.method_37908() instanceof class_3218 world) {
                            world.method_65096(class_2398.field_23956, livingTarget.method_23317(), livingTarget.method_23318() + 1.0, livingTarget.method_23321(), 20, 0.4, 0.6, 0.4, 0.05);
                        }
                    } else if (random < 0.7) {
                        // Weakness
                        livingTarget.method_6092(new class_1293(class_1294.field_5911, 100, 1));
                        if (player.method_37908() instanceof class_3218 world) {
                            world.method_65096(class_2398.field_29644, livingTarget.method_23317(), livingTarget.method_23318() + 1.0, livingTarget.method_23321(), 25, 0.3, 0.8, 0.3, 0.15);
                        }
                    }
                    
                    // Sound effect
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15016, class_3419.field_15248, 0.8f, 0.7f);
                }
            }
        }
    }
    
    /**
     * With argsOnly, the float parameter of damage is the captured variable, and the value
     * returned here replaces it at HEAD. Everything later in the original method therefore sees
     * the reduced amount.
     */
    @ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true)
    private float undertale_boss_ascension$reduceDamage(float amount, class_3218 world, class_1282 damageSource) {
        class_1657 player = (class_1657)(Object)this;
        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        class_1799 offHand = player.method_5998(class_1268.field_5810);
        
        boolean hasBossItem = (mainHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM || 
                               offHand.method_7909() == UndertaleBossAscension.UndertaleBossAscension_ITEM) &&
                              UndertaleBossAscensionItem.isBossMode(player);
        
        if (hasBossItem) {
            // Determination: 15% general reduction + 20% bonus vs two specific damage types
            float reduction = amount * 0.15f;
            // Both class_8111 keys are tested with method_49708; matching either adds the same 20%
            // once, never 40%.
            if (damageSource.method_49708(class_8111.field_42349) || 
                damageSource.method_49708(class_8111.field_42329)) {
                reduction += amount * 0.2f;
            }
            // The result is at least 0.1. For example, 10 with a matching type becomes 10 - (1.5 +
            // 2) = 6.5, 0.1 becomes 0.085 and is raised to 0.1, and an amount of 0 also comes out
            // as 0.1.
            return Math.max(0.1f, amount - reduction);
        }
        
        // Without the item in either hand, or outside boss mode, the argument passes through
        // unchanged.
        return amount;
    }
}
