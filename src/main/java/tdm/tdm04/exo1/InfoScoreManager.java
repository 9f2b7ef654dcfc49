package tdm.tdm04.exo1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * conserve les scores de chaque adresse ip (revient à conserver un score par
 * joueur). Gère aussi la création de question et la notion de vérification de
 * réponse
 */
public class InfoScoreManager {

	private List<InfoScore> scores = new ArrayList<>();
	private List<Question> questions = new ArrayList<>();

	/**
	 * Sorts the shared list in place, then writes one line per ip, best score first.
	 */
	public String getAllScore() {
		String res = "";
		Collections.sort(scores);
		for (InfoScore infoScore : scores) { 
			res+=infoScore.ip+" : "+infoScore.score+" points\n";
		}
		return res;
	}

	/** retourne une question générée aléatoirement et conserve la question */
	public Question generateQuestion(String ip) {
		Question q = new Question();
		q.ip = ip;
		q.creationDate = new Date();
		// The id is in 0..99999 and is not checked for uniqueness. findQuestion matches on both id
		// and ip.
		q.id = (int) (Math.random()*100000);
		q.a = (int) (Math.random()*100);  // 0 <= a,b < 100
		q.b = (int) (Math.random()*100);
		questions.add(q);
		return q;
	}

	/**
	 * retourne une réponse sous la forme OK100:Excellent ! 100 points
	 * ou OK1:Bien joué mais un peu lent : 1500 ms. 1 point.
	 * ou ERR:Ip est nulle ! 
	 * ou ERR:Erreur de calcul ! 4+5!=10
	 * ou ERR: suivi du message d'erreur de format
	 */
	public String checkAnswer(String answer, String ip ) {
		if (ip==null)
			return "ERR:Ip est nulle ! ";
		Answer a;
		try {
			a = Answer.buildAnswer(answer, ip);
		} catch (IncorrectAnswer e) {
			return "ERR:"+e.getMessage();
		}
		Question q = findQuestion(a);
		if (q==null)
			return "ERR:Impossible de trouver la question correspondante. Verifiez l'id de la reponse";
		if (q.a+q.b != a.res)
			return "ERR:Erreur de calcul ! "+q.a+"+"+q.b+"!="+a.res;
		// The delay runs from question creation to answer parsing. More than 1000 ms gives 1
		// point, e.g. 1500 ms gives OK1. Exactly 1000 ms still earns 100.
		long dt= a.creationDate.getTime() - q.creationDate.getTime();
		if (dt>1000) {
			addScore(ip,1);
			return "OK1:Bien joué mais un peu lent : "+dt+" ms. 1 point.";
		}
		else {
			addScore(ip,100);
			return "OK100:Excellent ! 100 points";
		}
	}

	/**
	 * The first score for an ip creates its entry. Later scores add to it.
	 */
	private void addScore(String ip, int s) {
		for (InfoScore infoScore : scores) { 
			if (infoScore.ip.equals(ip)) {
				infoScore.score+=s;
				return ;
			}
		}
		InfoScore i = new InfoScore();
		i.ip=ip;
		i.score=s;
		scores.add(i);		
	}

	/**
	 * Returns the first question with the same id and ip, or null if there is none.
	 */
	private Question findQuestion(Answer a) {
		for (Question question : questions) {
			if (question.id==a.id && question.ip.equals(a.ip))
				return question;
		}
		return null;
	}

}
