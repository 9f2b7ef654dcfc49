/*
 * Two operands of one addition question; the expected answer is a+b.
 */
package tdm.tdm04.exo2;

public class Question {
	public int a,b; // a+b
		
}
