/*
 * Serves a stored video over TCP port 8080 with one thread per connection, clients numbered from
 * 1. Each thread reads until the request holds a CRLF, then streams the classpath resource
 * /video.bin only if the request starts with the exact expected GET line; otherwise it sends a
 * fixed short reply.
 */
package tp.simulateurwebcam;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class WebCamServer extends Thread {

	Socket sock;
	int numClient;
	

	public WebCamServer(Socket sock, int numClient) {
		this.sock = sock;
		this.numClient=numClient;
		
	}

	public void run() {
		System.out.println("Démarrage du client "+numClient);
		try {
			InputStream fichiervideo = getClass().getResourceAsStream(
			"/video.bin");

			OutputStream os = sock.getOutputStream();
			InputStream is = sock.getInputStream();
			byte[] b = new byte[1024];
			int len=0;
			StringBuffer request=new StringBuffer();
			
			// Stops at the first CRLF or at end of stream, so only the request line is needed; an
			// early close leaves request empty and takes the reply branch.
			while(len!=-1 && request.indexOf("\r\n")==-1){
				len=is.read(b);	
				if(len>0){
					request.append(new String(b,0,len));
				}				
			}
			
			System.out.println("Requet du client "+numClient);
			System.out.println(request.toString());
			if(request.toString().startsWith("GET /videostream.cgi?user=USERNAME&pwd=PASSWORD&rate=14 HTTP/1.1")){
				 len = fichiervideo.read(b);
					while (len != -1) {
						os.write(b, 0, len);
						len = fichiervideo.read(b);
						// 1000/60 is 16 ms by integer division, so 1024-byte chunks go out at
						// about 64,000 bytes/s at most.
						sleep(1000/60);
					}
					os.close();
					System.out.println("Fin du client "+numClient);
			}	else{
				os.write("HTTP/1.1 200 OK \r\n\r\nRequete non valide".getBytes());
				os.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	

	
	public void execute() throws UnknownHostException, IOException {
		int nbClient=0;
		System.out.println("Demarrage du serveur - Attente des connexions");
		ServerSocket serverSocket=new ServerSocket(8080);
		while(true){
			Socket sock=serverSocket.accept();
			nbClient++;
			WebCamServer th = new WebCamServer(sock,nbClient);
			th.start();			
		}
	}

	public static void main(String[] args) throws UnknownHostException,
			IOException {
		// This instance has no socket and is never started; it only runs the accept loop.
		WebCamServer webCam = new WebCamServer(null,0);
		webCam.execute();
	}
}
