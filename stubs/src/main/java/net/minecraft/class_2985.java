// Stand-in for Minecraft's PlayerAdvancementTracker.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_2985 {
	final Map<class_2960, Set<String>> done = new HashMap<>();

	public boolean method_12878(class_8779 advancement, String criterion) {
		Set<String> criteria = done.computeIfAbsent(advancement.id(), id -> new HashSet<>());
		if (!advancement.criteria().contains(criterion) || !criteria.add(criterion)) return false;
		if (criteria.containsAll(advancement.criteria())) {
			// Printed to standard output, not sent as a game chat message.
			System.out.println("[chat] Player has made the advancement [" + advancement.title() + "]");
		}
		return true;
	}
}
