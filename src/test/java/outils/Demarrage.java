package outils;

import java.io.IOException;

import org.junit.function.ThrowingRunnable;

public class Demarrage {

	/** lance le main d'un serveur dans un thread demon, puis attend qu'il reponde a attente */
	public static void demarrer(ThrowingRunnable main, ThrowingRunnable attente) throws Throwable {
		Thread serveur = new Thread(() -> {
			try {
				main.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		});
		// A daemon thread, so the endless server loop never keeps the JVM alive.
		serveur.setDaemon(true);
		serveur.start();
		for (int essai = 0;; essai++) {
			try {
				attente.run();
				return;
			} catch (IOException e) {
				// After 51 failed tries, 100 ms apart, the last IOException is rethrown.
				if (essai == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}
}
