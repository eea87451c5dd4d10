// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

import net.fabricmc.loader.StandInLoader;

/** An advancement toast. */
public class class_367 {
    public class_367(class_185 display) {
        // The end of the constructor, where the loader runs the mixins' TAIL handlers.
        StandInLoader.constructed(this, display);
    }
}
