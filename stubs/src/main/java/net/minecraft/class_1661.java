// Stand-in for Minecraft's PlayerInventory: the main hand slot and the off hand.
package net.minecraft;

public class class_1661 {
	public class_1799 main = class_1799.field_8037;
	public class_1799 offHand = class_1799.field_8037;

	public boolean method_7379(class_1799 stack) {
		return main.method_31574(stack.method_7909()) || offHand.method_31574(stack.method_7909());
	}
}
