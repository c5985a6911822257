// Stand-in for Minecraft's PacketCodec.
package net.minecraft;

public interface class_9139<B, V> {
	void encode(B buf, V value);

	V decode(B buf);

	static <B, V> class_9139<B, V> method_56431(V value) {
		return new class_9139<>() {
			// Skips Minecraft's check that the value equals the unit.
			public void encode(B buf, V encoded) {
			}

			public V decode(B buf) {
				return value;
			}
		};
	}
}
