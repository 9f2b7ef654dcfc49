/*
 * Performs one read of up to 1024 bytes from the simulated card and one SPI send of the bytes
 * read.
 */
package tdm.tdm06;

import tdm.tdm06.airbag.Airbag;

public class Exo1Depart {
	public static void main(String[] args) {
		Exo1Depart exo1=new Exo1Depart();
		exo1.execute();
		
	}	


	private void execute() {

		Airbag airbag=new Airbag();
		byte[] buf = new byte[1024];
		int nbRead=airbag.readDataOnSDCard(buf, 0, buf.length);
		
		airbag.sendSpiData(buf, 0, nbRead);
	}
	
}
