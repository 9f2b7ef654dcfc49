/*
 * Simulates a card holding a generated text file and an SPI link that checks the bytes sent
 * against it. Reads hand out small chunks and advance index; sends accept random-sized prefixes at
 * most every 10 ms, verify them, and advance indexSPI.
 */
package tdm.tdm06.airbag;

import java.text.DecimalFormat;

public class Airbag {
	int index = 0;
	byte[] fichierCourse;
	long lastSendTime;
	int indexSPI=0;
	byte[] refToBuf;

	public Airbag() {
		generateFichierCourse();
		lastSendTime=0;
	}

	private void generateFichierCourse() {
		StringBuffer buf = new StringBuffer();
		DecimalFormat df = new DecimalFormat("000");
		DecimalFormat df2 = new DecimalFormat("000.000");
		double v = 0;
		// 80 × 10 iterations give 800 lines, one per tenth of a second: i=3, j=5 yields
		// "Temps=003.500 s;". With single-byte characters each line is 61 bytes, so 48,800 bytes
		// in total.
		for (int i = 0; i < 80; i++) {
			for (int j = 0; j < 10; j++) {
				String t = "Temps=" + df.format(i) + "." + df.format(j * 100)
						+ " s;";
				String vit = "Vitesse=" + df2.format(v) + " km/h;";
				String posGps = "GPS=45.094682,6.062382;";
				v = updateVitesse(v);
				buf.append(t);
				buf.append(vit);
				buf.append(posGps);
				buf.append("\n");

			}

		}
		fichierCourse=buf.toString().getBytes();
	}

	/**
	 * Speed climbs by up to 2 per step until it passes 90, then drifts by up to ±2 per step.
	 */
	private double updateVitesse(double v) {
		
		if(v<=90){
			v+=Math.random()*2;
		}else{
			v+=(Math.random()-0.5)*4; 
		}
		return v;
	}

	
	public int readDataOnSDCard(byte[] buffer, int start, int len) {
		
		checkBuffer(buffer, start, len);
		
		int nbRestantAlire=fichierCourse.length-index;
		if(nbRestantAlire<=0)return -1;
		
		// Chunk size is 10 to 29 bytes, then capped by the caller's len and the bytes left; a len
		// of 0 yields 0, not -1.
		int lenToSend = (int) (10+ Math.random()*20);
		lenToSend=Math.min(lenToSend, len);
		lenToSend=Math.min(lenToSend, nbRestantAlire);
		
		System.arraycopy(fichierCourse, index, buffer, start, lenToSend);
		index+=lenToSend;
		
		return lenToSend;
	}
	


	private void checkBuffer(byte[] buffer, int start, int len) {
		if(buffer==null){
			throw new RuntimeException("Erreur : buffer est null");
		}
		if(len<0){
			throw new RuntimeException("Erreur : len est négatif ");
		}
		
		if(!(start>=0 && start+len<=buffer.length)){
			throw new RuntimeException("Erreur : start ou len sont incorrects");
		}		
		// The first buffer seen by either method is kept, and any later call with a different
		// array fails.
		if(refToBuf==null){
			refToBuf=buffer;
				
		}else{
			if(refToBuf!=buffer){
				throw new RuntimeException("Erreur : vous n'avez pas le droit de recreer à chaque fois un nouveau buffer (votre espace memoire est limité !!!)");
			}
		}
		
	}

	public int sendSpiData(byte[] buffer, int start, int len) {
		
		checkBuffer(buffer, start, len);
		long now=System.nanoTime();
		
		// Calls within 10 ms of the last accepted send return 0 without consuming anything.
		if(now-lastSendTime<=10000000L)return 0; 
		
		int lenToAccept = (int) (Math.random()*256);
		lenToAccept=Math.min(lenToAccept, len);
		
		// Uses the whole len offered, so offering more than the unsent rest of the file fails.
		if(indexSPI+len>fichierCourse.length){
			throw new RuntimeException("Erreur : vous avez envoyé plus d'octets que ce qu'il y en a dans la SDCard !!!");
		}
		
		if(start+len>buffer.length){
			throw new RuntimeException("Erreur : vous faites un appel à la fonction sendSpiData avec une valeur de len trop grande !!!");
		}
		
		
		for(int i=0;i<lenToAccept;i++){
			if(fichierCourse[indexSPI+i]!=buffer[start+i]){
				throw new RuntimeException("Erreur à la position "+(indexSPI+i)+"le fichier reçu sur le lien SPI ne correspond pas au contenu du fichier sur la SDCard !!! "+fichierCourse[indexSPI+i]+" --"+buffer[start+i]);
			}
		}
		indexSPI+=lenToAccept;
		// Also set when 0 bytes were accepted, which restarts the 10 ms wait.
		lastSendTime=now;
		
		if(indexSPI==fichierCourse.length){
			System.out.println("BRAVO !!! FICHIER ENVOYE AVEC SUCCES !!!!!!!!!!!!!!!!!!!!!!!");
			System.out.println("BRAVO !!! FICHIER ENVOYE AVEC SUCCES !!!!!!!!!!!!!!!!!!!!!!!");
			System.out.println("BRAVO !!! FICHIER ENVOYE AVEC SUCCES !!!!!!!!!!!!!!!!!!!!!!!");
		}
		
		return lenToAccept;
	}
	public static void main(String[] args) {
		new Airbag();
	}
}
