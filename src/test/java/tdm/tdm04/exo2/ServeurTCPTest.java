/*
 * Starts ServeurTCP on a daemon thread; readiness is probed by playing a game that at once sends
 * an unreadable answer. Each test connects from its own loopback address, answers a chosen number
 * of questions correctly, then sends a closing text and reads everything until the server closes
 * the connection.
 */
package tdm.tdm04.exo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import outils.Demarrage;

public class ServeurTCPTest {

	@BeforeClass
	public static void demarrerServeur() throws Throwable {
		Demarrage.demarrer(() -> ServeurTCP.main(null), () -> jouer("127.0.0.4", 0, "x;"));
	}

	/** joue depuis l'adresse ip : repond juste a nbBonnes questions, envoie fin, et renvoie tout ce que le serveur a ecrit */
	private static String jouer(String ip, int nbBonnes, String fin) throws IOException {
		try (Socket socket = new Socket()) {
			socket.bind(new InetSocketAddress(ip, 0));
			socket.connect(new InetSocketAddress("127.0.0.1", 7500));
			socket.setSoTimeout(5000);
			InputStream is = socket.getInputStream();
			String recu = "";
			for (int i = 0; i < nbBonnes; i++) {
				String question = "";
				int c;
				// The question is read one char at a time until "=?", so exactly one question is
				// consumed before answering; the loop also stops at end of stream.
				while (!question.endsWith("=?") && (c = is.read()) != -1)
					question += (char) c;
				String[] ab = question.replace("=?", "").split("\\+");
				// The answer is the sum followed by ';', so "12+30=?" is answered with "42;".
				socket.getOutputStream().write((Integer.parseInt(ab[0]) + Integer.parseInt(ab[1]) + ";").getBytes());
				recu += question;
			}
			socket.getOutputStream().write(fin.getBytes());
			return recu + new String(is.readAllBytes());
		}
	}

	private static int scoreDe127001() throws IOException {
		Matcher m = Pattern.compile("\n127\\.0\\.0\\.1 : (\\d+) points").matcher(jouer("127.0.0.4", 0, "x;"));
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	@Test
	public void uneErreurFinitLaPartieEtOnAttend15Secondes() throws IOException {
		// Two right answers, then -1, which ends the game; the expected total is 200 points.
		String partie = jouer("127.0.0.2", 2, "-1;");
		assertTrue(partie, partie.contains("Erreur : la somme n'est pas correcte !\nSCORE PARTIE\u00a0: 200 points\n"));
		assertTrue(partie, partie.contains("\n127.0.0.2 : 200 points\n"));
		// Reconnecting at once from the same address is refused with the waiting message and
		// nothing else.
		assertEquals("Vous devez attendre 15 secondes avant de pouvoir rejouer !\n", jouer("127.0.0.2", 0, ""));
	}

	@Test
	public void uneReponseIllisibleFinitLaPartie() throws IOException {
		String partie = jouer("127.0.0.3", 0, "abc;");
		// No question is answered, and a non-numeric answer ends the game with 0 points.
		assertTrue(partie, partie.contains("=?Impossible de decoder la réponse\nSCORE PARTIE\u00a0: 0 points\n"));
	}

	@Test
	public void joueurTCPVoitToutesSesReponsesAcceptees() throws Exception {
		// Runs JoueurTCP from target/classes in its own process and discards its output.
		String java = System.getProperty("java.home") + "/bin/java";
		Process joueur = new ProcessBuilder(java, "-cp", "target/classes", "tdm.tdm04.exo2.solution.JoueurTCP")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
		try {
			int score = 0;
			for (int i = 0; i < 100 && score == 0; i++) {
				Thread.sleep(100);
				score = scoreDe127001();
			}
			// After 1.5 s more, the player must still be running and its score must have grown.
			Thread.sleep(1500);
			assertTrue(joueur.isAlive());
			assertTrue(score > 0 && scoreDe127001() > score);
		} finally {
			joueur.destroy();
		}
	}
}
