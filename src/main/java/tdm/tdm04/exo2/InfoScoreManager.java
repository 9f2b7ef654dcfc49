/*
 * Keeps one running score per IP address and creates the entry on its first points; addScore and
 * getAllScore lock the manager, and getAllScore lists the highest score first.
 */
package tdm.tdm04.exo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * conserve les scores de chaque adresse ip (revient à conserver un score par joueur).
 */
public class InfoScoreManager {

	private List<InfoScore> scores = new ArrayList<>();

	/**
	 * Returns true for an unknown IP, or once more than 15000 ms have passed since addScore last
	 * set that IP's lastConnexion.
	 */
	public boolean canConnect(String ip) {
		for (InfoScore infoScore : scores) { 
			if (infoScore.ip.equals(ip)) {
			  long dt =  new Date().getTime()-infoScore.lastConnexion.getTime();
			  if (dt>15000)
				  return true;
			  else
				  return false;
			}
		}
		return true;
	}


	public synchronized String getAllScore() {
		String res = "";
		Collections.sort(scores);
		for (InfoScore infoScore : scores) { 
			res+=infoScore.ip+" : "+infoScore.score+" points\n";
		}
		return res;
	}


	public synchronized void addScore(String ip, int s) {
		for (InfoScore infoScore : scores) { 
			if (infoScore.ip.equals(ip)) {
				infoScore.score+=s;
				infoScore.lastConnexion=new Date();
				return ;
			}
		}
		InfoScore i = new InfoScore();
		i.ip=ip;
		i.score=s;
		i.lastConnexion = new Date();
		scores.add(i);		
	}

}
