/*
 * Drains the simulated card chunk by chunk until the -1 end marker, echoing the text, then prints
 * the total size and the integer average chunk size, e.g. 48,800 bytes over 2,500 reads gives 19.
 */
package tdm.tdm06.exo1;

import tdm.tdm06.airbag.Airbag;

public class AirbagSolutionExo1Question0 {
	
	public static void main(String[] args) {
		AirbagSolutionExo1Question0 exo1=new AirbagSolutionExo1Question0();
		exo1.execute();
	}
	
	private void execute(){
		Airbag airbag=new Airbag();
		byte[] buf = new byte[1024];
		
		int nbTotalOctets=0;
		int nbLecture=0;
		boolean done=false;
		while(!done){
			int nbRead=airbag.readDataOnSDCard(buf, 0, buf.length);
			if(nbRead>=0){
				nbTotalOctets+=nbRead;
				nbLecture++;
				String str=new String(buf,0,nbRead);
				System.out.print(str);
			}
											
			if(nbRead==-1){
				done=true;
			}
		}
		
		System.out.println("Taille du fichier : "+nbTotalOctets+" octets");
		System.out.println("Nombre d'octets lus en moyenne : "+nbTotalOctets/nbLecture+" octets");
		
	}
	
}
