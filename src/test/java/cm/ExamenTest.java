/*
 * Checks that Examen.main prints exactly Str=CBAgQAIE on standard output, ignoring surrounding
 * whitespace.
 */
package cm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import outils.Sortie;

public class ExamenTest {

	@Test
	public void afficheLeBase64DuTableau() throws Throwable {
		assertEquals("Str=CBAgQAIE", Sortie.de(() -> Examen.main(null)).trim());
	}
}
