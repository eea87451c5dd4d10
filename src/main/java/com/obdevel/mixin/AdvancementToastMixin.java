package com.obdevel.mixin;

import com.obdevel.ObdeVelConfig;
import com.obdevel.TriggerManager;

import net.minecraft.class_185;
import net.minecraft.class_367;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the creation of every advancement toast so we can fire the
 * "advancement" trigger. The toast is created with the advancement's display
 * info.
 */
@Mixin(class_367.class)
public class AdvancementToastMixin {

    /**
     * Injected at the end of the constructor, so the trigger fires once for every advancement
     * toast created, right after its fields are set.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onCreated(class_185 display, CallbackInfo ci) {
        ObdeVelConfig cfg = ObdeVelConfig.getInstance();
        // The null check lets a toast built before the config is loaded pass silently; unlike the
        // other triggers, this flag is read fresh for each toast.
        if (cfg != null && cfg.triggers.advancement) {
            TriggerManager.fire("advancement");
        }
    }
}
