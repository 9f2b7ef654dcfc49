package tdm.tdm04.exo2.solution;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class JoueurTCP {

	public static void main(String[] args) throws Exception {
		JoueurTCP clientTCP = new JoueurTCP();
		clientTCP.execute();
	}

  byte[] bufR;
	int lenBufR = 1024;
	int posBufR = 0;
	int posBufFillTo = 0;
	InputStream is;
	OutputStream os;

	private void execute() throws IOException {
		System.out.println("Demarrage du client ...");
		Socket socket = new Socket();
	  InetSocketAddress adrDest = new InetSocketAddress("127.0.0.1", 7500);
    socket.connect(adrDest);

    bufR= new byte[2*lenBufR];
    is = socket.getInputStream();
    os=socket.getOutputStream();
		boolean done = false;
		while (!done) {
			// For 12+17=? the first call gathers "12" up to '+', the second gathers "17" up to '='
			// and skips '?', so "29;" is sent.
			int a = getOperande1();
			int b = getOperande2();
			int c = a+b;
			String res = c+";";
			os.write(res.getBytes());
		  System.out.println("Ecriture d'une reponse");
		}		
	}


	private int getOperande1() throws IOException {
		String str="";
		boolean done=false;
		while (!done) {
			String s = getNext();
			if (s.equals("+"))
				return Integer.parseInt(str);
			else 
				str+=s;
		}
		return 0;
	}
	

	private int getOperande2() throws IOException {
		String str="";
		boolean done=false;
		while (!done) {
			String s = getNext();
			if (s.equals("=")) {
				getNext(); // élimine le ?
				return Integer.parseInt(str);
			}
			else 
				str+=s;
		}
		return 0;
	}


	/**
	 * Refills only once every buffered byte is consumed; when both positions reach lenBufR they
	 * restart at 0, so only the first lenBufR bytes of bufR are used and read always asks for at
	 * least one byte.
	 */
	private String getNext() throws IOException {
		if (posBufR==posBufFillTo) {
			// si tout le buffer a été lu jusqu'à lenBufR, on repart au début
			if(posBufR==lenBufR){
			  posBufR=0;
				posBufFillTo=0;
			}  
			// le nombre d'octets que je vais lire pour remplir le buffer
      int nbRead = is.read(bufR,posBufFillTo,lenBufR-posBufFillTo);
      if(nbRead==-1)
          throw new IOException("Fin du stream");
      else 
          posBufFillTo+=nbRead;
		}
  	// lit un caractere de chaine
    byte c = bufR[posBufR];
    posBufR++;
    String read = new String(new byte[]{c});
    System.out.print(read);
    return read;
	}
	
	
	
}
