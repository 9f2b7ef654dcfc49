/*
 * Starts ServeurUDP once on a daemon thread and waits until a SCORE request gets an answer. Each
 * test then sends datagrams from its own loopback address, so each acts as a separate player to
 * the server. A question is read with a regex, and answers are built from its groups with a chosen
 * offset, which lets tests send right, wrong, slow or malformed replies.
 */
package tdm.tdm04.exo1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import outils.Demarrage;

public class ServeurUDPTest {

	@BeforeClass
	public static void demarrerServeur() throws Throwable {
		Demarrage.demarrer(() -> ServeurUDP.main(null), () -> demander("127.0.0.1", "SCORE"));
	}

	/** envoie un datagramme depuis l'adresse ip et renvoie la reponse du serveur */
	private static String demander(String ip, String message) throws IOException {
		// Binding to ip with port 0 takes a free port on that loopback address, so the server sees
		// ip as the sender; the 200 ms timeout turns a missing reply into an IOException, which
		// Demarrage treats as not ready yet.
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(ip, 0))) {
			socket.setSoTimeout(200);
			byte[] buf = message.getBytes();
			socket.send(new DatagramPacket(buf, buf.length, new InetSocketAddress("127.0.0.1", 7500)));
			DatagramPacket reponse = new DatagramPacket(new byte[1024], 1024);
			socket.receive(reponse);
			return new String(reponse.getData(), 0, reponse.getLength());
		}
	}

	private static Matcher question(String ip) throws IOException {
		// The trailing newline checks that the server strips CR and LF; the groups are the id, a
		// and b.
		Matcher q = Pattern.compile("Q(\\d+):(\\d+)\\+(\\d+)=\\?").matcher(demander(ip, "QUESTION\n"));
		assertTrue(q.matches());
		return q;
	}

	private static String reponse(Matcher q, int ecart) {
		// The offset ecart is added to the true sum, so Q7:3+4=? with ecart 1 gives "R7:8\n".
		return "R" + q.group(1) + ":" + (Integer.parseInt(q.group(2)) + Integer.parseInt(q.group(3)) + ecart) + "\n";
	}

	@Test
	public void uneBonneReponseRapideRapporte100Points() throws IOException {
		Matcher q = question("127.0.0.2");
		assertEquals("OK100:Excellent ! 100 points", demander("127.0.0.2", reponse(q, 0)));
		assertTrue(demander("127.0.0.2", "SCORE").contains("127.0.0.2 : 100 points\n"));
	}

	@Test
	public void lesReponsesFaussesLentesOuMalFormees() throws Exception {
		Matcher q = question("127.0.0.3");
		assertTrue(demander("127.0.0.3", reponse(q, 1)).startsWith("ERR:Erreur de calcul ! "));
		assertTrue(demander("127.0.0.4", reponse(q, 0)).startsWith("ERR:Impossible de trouver la question"));
		// Waiting more than a second makes the correct answer count as slow, worth 1 point.
		Thread.sleep(1100);
		assertTrue(demander("127.0.0.3", reponse(q, 0)).startsWith("OK1:Bien joué mais un peu lent"));
		assertEquals("ERR:Reponse trop courte", demander("127.0.0.3", "R1"));
		assertEquals("ERR:La reponse doit commencer par R", demander("127.0.0.3", "X1:2"));
		assertEquals("ERR:Probleme de format : nombre de : incorrect", demander("127.0.0.3", "R1:2:3"));
		assertTrue(demander("127.0.0.3", "Rab:3").startsWith("ERR:Probleme de format : impossible de determiner l'id"));
		assertTrue(demander("127.0.0.3", "R1:x").startsWith("ERR:Probleme de format : impossible de determiner la valeur"));
	}
}
