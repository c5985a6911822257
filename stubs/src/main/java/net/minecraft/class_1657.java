// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1309 {
	public class_1661 inventory;

	public class_1657(class_1937 world, class_1661 inventory) {
		super(world, "Player");
		this.inventory = inventory;
	}

	@Override
	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? inventory.main : inventory.offHand;
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return super.method_64397(world, source, amount);
	}

	public void method_7324(class_1297 target) {
		// Attacks always deal 1 damage here, unlike Minecraft, which derives damage from
		// attributes and enchantments.
		target.method_64397((class_3218) world, method_48923().method_48802(this), 1.0f);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString().replaceAll("§.", ""));
	}

	public class_1661 method_31548() {
		return inventory;
	}
}
