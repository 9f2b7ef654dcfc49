/*
 * Checked exception whose message says why an answer string was rejected.
 */
package tdm.tdm04.exo1;

public class IncorrectAnswer extends Exception {
	public IncorrectAnswer(String message) {
		super(message);
	}
}
