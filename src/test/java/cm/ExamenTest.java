package cm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExamenTest {

	@Test
	public void afficheLeBase64DuTableau() {
		PrintStream out = System.out;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sortie));
		try {
			Examen.main(null);
		} finally {
			System.setOut(out);
		}
		assertEquals("Str=CBAgQAIE", sortie.toString().trim());
	}
}
