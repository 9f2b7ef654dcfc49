/*
 * Tests the Airbag simulator and the exo1 solutions. Output from the solutions is captured with
 * Sortie. Each check of Airbag must throw a RuntimeException whose message contains the expected
 * fragment.
 */
package tdm.tdm06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import outils.Sortie;
import tdm.tdm06.airbag.Airbag;
import tdm.tdm06.exo1.AirbagSolutionExo1Question0;
import tdm.tdm06.exo1.AirbagSolutionExo1Question1;
import tdm.tdm06.exo1.AirbagSolutionExo1Question5;

public class AirbagTest {

	private static void assertEnvoiReussi(String sortie) {
		// The split count minus one is the number of occurrences, so exactly three success
		// messages are needed; (?s) lets .* span lines before the elapsed time and throughput
		// lines at the end.
		assertEquals(sortie, 3, sortie.split("BRAVO !!! FICHIER ENVOYE AVEC SUCCES").length - 1);
		assertTrue(sortie, sortie.matches("(?s).*Temps écoulé : \\d+ s\nDébit  : \\d+ octets / secondes\n"));
	}

	private static void assertErreur(String message, ThrowingRunnable appel) {
		RuntimeException e = assertThrows(RuntimeException.class, appel);
		assertTrue(e.getMessage(), e.getMessage().contains(message));
	}

	@Test
	public void exo1DepartLitPuisEnvoieSansErreur() {
		// Passes as long as main throws nothing.
		Exo1Depart.main(null);
	}

	@Test
	public void question0LitToutLeFichier() throws Throwable {
		String sortie = Sortie.de(() -> AirbagSolutionExo1Question0.main(null));
		assertTrue(sortie.contains("Taille du fichier : 48800 octets\n"));
	}

	@Test
	public void question1EnvoieToutLeFichier() throws Throwable {
		assertEnvoiReussi(Sortie.de(() -> AirbagSolutionExo1Question1.main(null)));
	}

	@Test
	public void question5EnvoieToutLeFichier() throws Throwable {
		assertEnvoiReussi(Sortie.de(() -> AirbagSolutionExo1Question5.main(null)));
	}

	@Test
	public void lesControlesDuAirbagLevent() {
		Airbag airbag = new Airbag();
		byte[] buf = new byte[1024];
		// The first read uses buf; the next call with a new array of the same size must fail with
		// the "nouveau buffer" message.
		airbag.readDataOnSDCard(buf, 0, buf.length);
		assertErreur("nouveau buffer", () -> airbag.readDataOnSDCard(new byte[1024], 0, 10));
		// start 1000 plus len 100 goes past the 1024-byte buffer.
		assertErreur("start ou len sont incorrects", () -> airbag.sendSpiData(buf, 1000, 100));
		assertErreur("len est négatif", () -> airbag.readDataOnSDCard(buf, 0, -1));
		byte[] tropGrand = new byte[60000];
		// A fresh Airbag is used so the state of the first one plays no part; 60000 bytes is more
		// than it accepts.
		assertErreur("plus d'octets", () -> new Airbag().sendSpiData(tropGrand, 0, tropGrand.length));
		Airbag autre = new Airbag();
		byte[] faux = new byte[100];
		// Zeros sent again and again, 1 ms apart, must be found not to match the content within
		// 1000 sends.
		assertErreur("ne correspond pas au contenu", () -> {
			for (int i = 0; i < 1000; i++) {
				autre.sendSpiData(faux, 0, faux.length);
				Thread.sleep(1);
			}
		});
	}
}
