// Stand-in for Minecraft (not served here): only what ObdeVel and the stand-in game use.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A key binding. */
public class class_304 {
    public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private final int code;
    private int presses;

    /**
     * Translation key and category go unused here.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public static void press(int code) {
        REGISTERED.stream().filter(b -> b.code == code).forEach(b -> b.presses++);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
