// Stand-in for Minecraft's StatusEffectInstance.
package net.minecraft;

public class class_1293 {
	static final String[] LEVELS = {"I", "II", "III", "IV", "V"};
	public final String effect;
	public int duration;
	public final int amplifier;

	public class_1293(String effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString() {
		// Roman level and tick count; the game's own text differs.
		return effect + " " + (amplifier < LEVELS.length ? LEVELS[amplifier] : amplifier + 1) + " " + duration + "t";
	}
}
