/*
 * Score and time of the last points for one IP; sorting puts the highest score first.
 */
package tdm.tdm04.exo2;

import java.util.Date;

public class InfoScore implements Comparable<InfoScore> {
	public String ip;
	public int score;
	public Date lastConnexion;

	public int compareTo(InfoScore o) {
		return o.score - score;
	}

}
