package tdm.tdm04.exo1;

import java.util.Date;

public class Question {
	public int id; // l'id de la question
	public String ip;
	/**
	 * The expected answer is a+b, which lies in 0..198.
	 */
	public int a,b; // a+b
	public Date creationDate;		
}
