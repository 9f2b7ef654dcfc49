package tdm.tdm04.exo1;

import java.util.Date;

public class Answer {
	public int id; // l'id de la question
	public String ip;
	public int res;
	public Date creationDate;
	
	// une réponse ressemble à Rxx:yyyy  , par ex R123:245 si 123 est l'id de la question et 245 la réponse
	// la méthode converti une chaine en objet Answer
	public static Answer buildAnswer(String answer, String ip) throws IncorrectAnswer {
		if (answer==null || answer.length()<4)
			throw new IncorrectAnswer("Reponse trop courte");
		if (!answer.startsWith("R"))
			throw new IncorrectAnswer("La reponse doit commencer par R");
		answer = answer.substring(1);
		// Trailing empty parts are dropped by split, so R12: gives one part and is rejected here.
		// R1:2:3 gives three parts and is rejected too.
		String [] parts = answer.split(":");
		if (parts.length != 2)
			throw new IncorrectAnswer("Probleme de format : nombre de : incorrect");	
		Answer a = new Answer();
		a.ip=ip;
		a.creationDate = new Date();
		try {
			a.id = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			throw new IncorrectAnswer("Probleme de format : impossible de determiner l'id de la réponse à partir de <"+parts[0]+">");	
		}
		try {
			a.res = Integer.parseInt(parts[1]);
		} catch (NumberFormatException e) {
			throw new IncorrectAnswer("Probleme de format : impossible de determiner la valeur de la réponse à partir de <"+parts[1]+">");	
		}
		return a;		
	}

}
