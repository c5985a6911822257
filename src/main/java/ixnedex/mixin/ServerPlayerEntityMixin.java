/*
 * Keeps two pieces of per-player server state in step: an advancement criterion tied to carrying
 * UndertaleBossAscension_ITEM, and the revive record that LivingEntityMixin adds to
 * REVIVE_USED_THIS_LIFE.
 */
package ixnedex.mixin;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ixnedex.UndertaleBossAscension;
import ixnedex.UndertaleBossAscensionAdvancements;
import ixnedex.item.UndertaleBossAscensionItem;

@Mixin(class_3222.class)
public class ServerPlayerEntityMixin {

    /**
     * Runs at the end of every tick, not only the first. While the item is anywhere in the
     * inventory, the "obtained" criterion is granted again each tick, and a null advancement entry
     * skips it.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void undertale_boss_ascension$grantOnFirstTick(CallbackInfo ci) {
        class_3222 self = (class_3222)(Object)this;
        if (self.method_31548().method_7379(new class_1799(UndertaleBossAscension.UndertaleBossAscension_ITEM))) {
            class_2985 adv = self.method_14236();
            class_8779 entry = self.method_5682().method_3851().method_12896(UndertaleBossAscensionAdvancements.OBTAIN_ITEM);
            if (entry != null) {
                adv.method_12878(entry, "obtained");
            }
        }
    }

    /**
     * Removes the id whatever the value of alive, so the next life can revive once more. Removing
     * an id that is not present changes nothing.
     */
    @Inject(method = "copyFrom", at = @At("TAIL"))
    private void undertale_boss_ascension$resetReviveFlag(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        UUID id = ((class_3222)(Object)this).method_5667();
        UndertaleBossAscensionItem.REVIVE_USED_THIS_LIFE.remove(id);
    }
}
