// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null);
	final class_1792 item;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public boolean isEmpty() {
		return item == null;
	}

	public boolean method_31574(class_1792 item) {
		return this.item == item;
	}

	/**
	 * Null for an empty stack; the game returns air.
	 */
	public class_1792 method_7909() {
		return item;
	}
}
