package outils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.function.ThrowingRunnable;

public class Sortie {

	/** lance le programme et renvoie ce qu'il a ecrit sur la sortie standard */
	public static String de(ThrowingRunnable programme) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sortie));
		try {
			programme.run();
		} finally {
			// Restored in finally so that a failing program does not leave later output captured.
			System.setOut(out);
		}
		return sortie.toString();
	}
}
