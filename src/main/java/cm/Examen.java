/*
 * Prints six fixed bytes encoded as a standard Base64 string.
 */
package cm;

import java.util.Base64;

public class Examen {

	public static void main(String[] args) {
		byte[] bs =new byte[]{8,16, 32, 64, 2, 4};
		 String str = Base64.getEncoder().encodeToString(bs);
		 System.out.println("Str="+str) ;
		
	}

}
