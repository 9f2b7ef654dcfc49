/*
 * Holds one IP's score; compareTo orders entries from highest score down.
 */
package tdm.tdm04.exo1;

public class InfoScore implements Comparable<InfoScore> {
	public String ip;
	public int score;

	public int compareTo(InfoScore o) {
		return o.score - score;
	}

}
