// Stand-in for Fabric API's ClientPlayNetworking: a payload goes through its codec to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
	public static MinecraftServer server;

	@SuppressWarnings("unchecked")
	public static void send(class_8710 payload) {
		class_2960 id = payload.method_56479().id();
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playC2S().codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered");
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		var receiver = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) ServerPlayNetworking.RECEIVERS.get(id);
		if (receiver != null) {
			// The receiver runs within this call, not later on the server thread as in Fabric API.
			receiver.receive(codec.decode(buf), new ServerPlayNetworking.Context(server, server.player));
		}
	}
}
