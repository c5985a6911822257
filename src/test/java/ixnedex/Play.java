/*
 * Each call runs one whole game in this JVM, with the commands as standard input, and the tests
 * assert on the captured output.
 */
package ixnedex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import net.fabricmc.loader.Knot;

// Starts the game as README does, types the commands and returns what it printed.
final class Play {
	static String play(String... commands) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(String.join("\n", commands).getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			Knot.main(new String[0]);
		} finally {
			// Restored in finally so that a failing run cannot leave the streams swapped for later
			// tests.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	// holding the item, in Boss Mode, not sneaking
	static String boss(String... commands) throws Exception {
		return play(Stream.concat(Stream.of("give", "sneak", "use", "sneak"), Stream.of(commands)).toArray(String[]::new));
	}

	static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "xab"
		// split on "ab" gives 2 pieces, which is 1 match.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
