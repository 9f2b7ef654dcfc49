/*
 * Copies the whole simulated card file over SPI: each chunk read is passed to sendOnSpi, which
 * keeps offering the unsent tail until the link has accepted all of it, before the next read
 * reuses the same buffer. Throughput is bytes × 1000 / elapsed ms, e.g. 48,800 bytes in 20,000 ms
 * gives 2,440 bytes/s.
 */
package tdm.tdm06.exo1;

import tdm.tdm06.airbag.Airbag;

public class AirbagSolutionExo1Question1 {

	public static void main(String[] args) {
		AirbagSolutionExo1Question1 exo1 = new AirbagSolutionExo1Question1();
		exo1.execute(false);
	}

	private void execute(boolean debug) {
		long start = System.currentTimeMillis();
		System.out.println("Debut du transfert du fichier");
		int nbTotalOctets = 0;
		Airbag airbag = new Airbag();
		byte[] buf = new byte[1024];
		boolean done = false;

		while (!done) {
			int nbRead = airbag.readDataOnSDCard(buf, 0, buf.length);
			if(debug){
				if (nbRead >= 0) {
					String str = new String(buf, 0, nbRead);
					System.out.println("Lecture de "+nbRead+" octets sur carte SD."+"Valeur :");
					System.out.print(str);
				}
			}
			if (nbRead == -1) {
				done = true;
			} else {
				nbTotalOctets += nbRead;
				sendOnSpi(airbag, buf, nbRead);
				if(debug){
					System.out.println("Envoi de "+nbRead+" octets sur le lien SPI");
				}
			}
			
		}
		long elapsedTime = System.currentTimeMillis() - start;
		System.out.println("Temps écoulé : " + elapsedTime / 1000 + " s");
		System.out.println("Débit  : " + ((nbTotalOctets*1000)/elapsedTime)+" octets / secondes");
	}

	private void sendOnSpi(Airbag airbag, byte[] buf,int nbRead) {
		int indexFirstToSend=0;
		int nbToSend=nbRead;
		// A 0 return, from the 10 ms throttle or a zero-size accept, just repeats the call
		// immediately.
		while(nbToSend>0){
			int nbSent=airbag.sendSpiData(buf, indexFirstToSend,nbToSend);
			nbToSend-=nbSent;
			indexFirstToSend+=nbSent;
		}		
	}
}
