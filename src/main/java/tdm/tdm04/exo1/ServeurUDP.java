package tdm.tdm04.exo1;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Serveur du jeu de calcul mental en UDP (port 7500) : un datagramme par message.
 * QUESTION renvoie Qid:a+b=? , SCORE renvoie tous les scores, Rid:valeur est une réponse
 */
public class ServeurUDP {

	public static void main(String[] args) throws IOException {
		ServeurUDP serveur = new ServeurUDP();
		serveur.execute();
	}

	public void execute() throws IOException {
		InfoScoreManager manager = new InfoScoreManager();
		System.out.println("Demarrage du serveur - Attente des messages");
		DatagramSocket socket = new DatagramSocket(7500);
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket dpR = new DatagramPacket(buf, buf.length);
			socket.receive(dpR);
			// Only getLength bytes are decoded because buf is reused and may still hold the tail
			// of a longer earlier datagram. CR and LF are stripped so that QUESTION followed by a
			// newline still matches.
			String msg = new String(buf, 0, dpR.getLength()).replaceAll("[\r\n]", "");
			// The sender's IP identifies the player.
			String ip = dpR.getAddress().getHostAddress();
			String rep;
			if (msg.equals("QUESTION")) {
				Question q = manager.generateQuestion(ip);
				rep = "Q" + q.id + ":" + q.a + "+" + q.b + "=?";
			} else if (msg.equals("SCORE"))
				rep = manager.getAllScore();
			else
				rep = manager.checkAnswer(msg, ip);
			byte[] bufE = rep.getBytes();
			socket.send(new DatagramPacket(bufE, bufE.length, dpR.getAddress(), dpR.getPort()));
		}
	}
}
