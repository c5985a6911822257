/*
 * Holds two identifier constants, each built from MOD_ID and a fixed path.
 */
package ixnedex;

import net.minecraft.class_2960;

public class UndertaleBossAscensionAdvancements {
    public static final class_2960 OBTAIN_ITEM = class_2960.method_60655(UndertaleBossAscension.MOD_ID, "obtain_undertale_boss_ascension");
    public static final class_2960 DETERMINATION = class_2960.method_60655(UndertaleBossAscension.MOD_ID, "determination");
}
