/*
 * Starts WebCamServer on port 8080 on a daemon thread, probing it with a blank line; requete sends
 * raw text and reads until the server closes.
 */
package tp.simulateurwebcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import outils.Demarrage;

public class WebCamTest {

	@BeforeClass
	public static void demarrerServeur() throws Throwable {
		Demarrage.demarrer(() -> WebCamServer.main(null), () -> requete("\r\n"));
	}

	private static String requete(String texte) throws IOException {
		try (Socket socket = new Socket("127.0.0.1", 8080)) {
			socket.getOutputStream().write(texte.getBytes());
			return new String(socket.getInputStream().readAllBytes());
		}
	}

	@Test
	public void webCamEnregistreLeFluxDuSimulateur() throws Exception {
		// These properties point WebCam at the local server; the saved video.bin must match the
		// bundled resource byte for byte, and it is deleted even if the test fails.
		System.setProperty("webcam.host", "127.0.0.1");
		System.setProperty("webcam.port", "8080");
		File video = new File("video.bin");
		try {
			WebCam.main(null);
			assertArrayEquals(getClass().getResourceAsStream("/video.bin").readAllBytes(), Files.readAllBytes(video.toPath()));
		} finally {
			video.delete();
		}
	}

	@Test
	public void uneRequeteNonValideEstRefusee() throws IOException {
		// A GET for /index.html still gets status 200, with "Requete non valide" as the body.
		assertEquals("HTTP/1.1 200 OK \r\n\r\nRequete non valide", requete("GET /index.html HTTP/1.1\r\n\r\n"));
	}
}
