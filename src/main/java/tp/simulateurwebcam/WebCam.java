/*
 * Opens a socket to the host and port given by the webcam.host and webcam.port properties, sends a
 * minimal HTTP GET for the video stream, and writes every byte received, response headers
 * included, to video.bin until the server closes the connection.
 */
package tp.simulateurwebcam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class WebCam {

	public void execute() throws UnknownHostException, IOException {
		
		
		FileOutputStream fichiervideo=new FileOutputStream("video.bin");
		String host=System.getProperty("webcam.host","192.168.130.238");
		int port=Integer.getInteger("webcam.port",80);
		Socket sock=new Socket(host,port);
		InputStream is = sock.getInputStream();
		OutputStream os = sock.getOutputStream();
		// Request line, then the Host header, then an empty line that ends the headers.
		os.write("GET /videostream.cgi?user=USERNAME&pwd=PASSWORD&rate=14 HTTP/1.1\r\n".getBytes());
		os.write(("Host: "+host+"\r\n").getBytes());
		os.write("\r\n".getBytes());
		byte[] b=new byte[1024];
		int len=is.read(b);
		while(len!=-1){
			fichiervideo.write(b, 0, len);
			len=is.read(b);
		}
	}

	public static void main(String[] args) throws UnknownHostException,
			IOException {
		WebCam webCam = new WebCam();
		webCam.execute();
	}
}
