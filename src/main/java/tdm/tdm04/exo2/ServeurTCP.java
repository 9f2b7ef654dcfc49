package tdm.tdm04.exo2;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serveur du jeu d'addition en TCP (port 7500) : une PartieTCP par joueur, un InfoScoreManager pour tous
 */
public class ServeurTCP {

	public static void main(String[] args) throws IOException {
		ServeurTCP serveur = new ServeurTCP();
		serveur.execute();
	}

	public void execute() throws IOException {
		InfoScoreManager manager = new InfoScoreManager();
		System.out.println("Demarrage du serveur - Attente des connexions");
		ServerSocket serverSocket = new ServerSocket(7500);
		while (true) {
			Socket sock = serverSocket.accept();
			// Each connection gets its own thread, but one manager is shared by all of them, so
			// scores span every game.
			new PartieTCP(sock, manager).start();
		}
	}
}
