// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

public class class_304 {
	public final int code;
	int timesPressed;

	public class_304(String translationKey, int code, String category) {
		// Translation key and category are dropped here.
		this.code = code;
	}

	public void press() {
		timesPressed++;
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}
}
