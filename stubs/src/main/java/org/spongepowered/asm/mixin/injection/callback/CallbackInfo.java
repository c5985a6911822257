// Stand-in for Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
	final String name;
	final boolean cancellable;
	boolean cancelled;

	public CallbackInfo(String name, boolean cancellable) {
		this.name = name;
		this.cancellable = cancellable;
	}

	public void cancel() {
		// Throws IllegalStateException here, whereas Mixin throws CancellationException.
		if (!cancellable) throw new IllegalStateException(name + " is not cancellable");
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
