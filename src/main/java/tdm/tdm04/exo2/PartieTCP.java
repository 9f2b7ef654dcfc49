package tdm.tdm04.exo2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * One game per accepted socket, run on its own thread. The score is kept both locally and in the
 * shared manager.
 */
public class PartieTCP extends Thread {

	Socket socketConnexion;
	OutputStream os;
	InputStream is;
	Scanner sc;
	InfoScoreManager manager;
	private int score;
	private String ip;
	private int nbTotalQuestion;
		
	/**
	 * Constructeur d'une Partie : je conserve la socketConnexion 
	 * @param socket
	 * @param manager
	 */
	public PartieTCP(Socket socket, InfoScoreManager manager) {
		socketConnexion=socket;
		this.manager=manager;
		ip = socket.getInetAddress().getHostAddress();
	}
	
	/**
	 * Fait une partie
	 */
	public void run() {
		try {
			doIt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doIt() throws IOException, InterruptedException {
		os = socketConnexion.getOutputStream();
		is = socketConnexion.getInputStream();
		// Answers are read as tokens ending in a semicolon, so the client must end each sum with a
		// semicolon.
		sc = new Scanner(is).useDelimiter(";");
		if (!manager.canConnect(ip)) {
			write("Vous devez attendre 15 secondes avant de pouvoir rejouer !\n");
			os.close();
			is.close();
			sc.close();
			socketConnexion.close();
			return;
		}
		boolean done=false;
		// Batches continue until one answer is wrong or cannot be read.
		while (!done) {
			List<Question> questions = computeSomeQuestions(); // 1 à 5 questions
			writeQuestion(questions);
			// Timing starts only after the whole batch is written, so the pauses in writeWithSleep
			// do not count against the player.
			Date dateRef = new Date();
			done = !readResponse(questions,dateRef);
			nbTotalQuestion+=questions.size();
		}
		writeScoreFinal();
		os.close();
		is.close();
		sc.close();
		socketConnexion.close();
	}

	private void writeScoreFinal() throws IOException {
		write("SCORE PARTIE\u00a0: "+score+" points\n");
		write(manager.getAllScore());
	}

	/**
	 * Créé une liste de questions (1 à 5 questions)
	 */
	private List<Question> computeSomeQuestions() {
		int nbQuestion;
		// The first six questions come one at a time. After that, batches hold 1 to 5 questions.
		if (nbTotalQuestion<6) {
			nbQuestion=1; // tant qu'on n'a pas fait 6 opérations, on fait une seule opération
		} else
			nbQuestion = (int) (Math.random()*5)+1; // sinon de 1 à 5 opérations
		List<Question> questions = new ArrayList<>();
		for (int i=0; i<nbQuestion; i++) {
			questions.add(createOneQuestion());
		}
		return questions;
	}

	private Question createOneQuestion() {
		Question q = new Question();
		q.a = (int) (Math.random()*100);  // 0 <= a,b < 100
		q.b = (int) (Math.random()*100);
		return q;
	}

	/**
	 * Ecrit toutes les questions sous la forme 12+17=?15+34=?
	 * @param questions
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	private void writeQuestion(List<Question> questions) throws IOException, InterruptedException {
		String str = "";
		for (Question q : questions) { 
			str+=q.a+"+"+q.b+"=?";
		}
		// The first three questions are sent whole. Later ones are split into delayed chunks.
		if (nbTotalQuestion<3)
			write(str);
		else
			writeWithSleep(str);
	}

	/**
	 * Ecrit une chaine (souvent de plusieurs opérations : 10+12=?16+3=?) mais simule une variabilité des latences réseaux
	 * Dans ce but, une chaine est écrite en plusieurs pavé (par exemple 10+12=?1 puis 6+3=? au lieu de 10+12=?16+3=? en une seule fois)
	 * avec une attente de 300ms entre chaque pavé
	 * @param str
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void writeWithSleep(String str) throws IOException, InterruptedException {
		int nbSleep = (int) (Math.random()*3)+1; // nombre de découpage en pavers ( 1 à 3)
		for (int i=0; i<nbSleep; i++) {
			String part = extractOnePart(str);
			if (part != null) {
				str = str.substring(part.length());
				write(part);
				System.out.println("Attente de 300 ms");
				sleep(300); // attend 300 ms pour avoir des arrivées échelonnées
			}
		}
		// Always sent, so the full question string reaches the client even if no split happened.
		write(str); // et on envoie le reste
	}

	/**
	 * Extrait aléatoirement le début d'une chaine pour avoir par exemple 10+1 quand la chaine est 10+12=?
	 * @param str
	 */
	private String extractOnePart(String str) {
		// len is in 0..length-1. For 10+12=? (length 7), len 4 gives 10+1. An empty string always
		// yields null.
		int len = (int) (Math.random()*str.length());
		if (str.length()>len && len!=0) { // on renvoie une chaine valide, du coup on fait juste une chaine non nulle et plus petite
			return str.substring(0, len);
		}
		else
			return null; // longueur tirée nulle : pas de découpage
	}

	/**
	 * lit la réponse du client pour un ensemble de question. Le contrôle de la réponse s'opère et la fonction retourne false
	 * si la fin de partie est atteinte (le joueur s'est trompé ou la réponse est illisible)
	 * @param questions
	 * @throws IOException 
	 */
	private boolean readResponse(List<Question> questions, Date dateRef) throws IOException {
		// One token per question. Every answer in a batch is timed from the same dateRef, so later
		// answers have less time to earn 100 points.
		for (Question question : questions) {
			int res = 0;
			try {
				String s = sc.next();
				// Strips newlines so that 42 followed by a newline, or a newline followed by 42,
				// still parses. A missing token or bad number ends the game.
				s=s.replaceAll("\n","");
				res = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
				write("Impossible de decoder la réponse\n");
				return false;
			}
			boolean b = updateScore(question, res,dateRef);
			if (!b)
				return false;
		}		
		return true;
	}

	private boolean updateScore(Question q, int res, Date dateRef) throws IOException {
		if (res != q.a+q.b) {
			write("Erreur : la somme n'est pas correcte !\n");
			return false;
		}
		int amount = 1;
		long dt = new Date().getTime() - dateRef.getTime();
		// Exactly 200 ms or more earns 1 point.
		if (dt<200) // Si le temps est inf à 200 ms, on donne 100 points
			amount = 100;
		manager.addScore(ip, amount);
		score+=amount;		
		return true;
	}
	
	private void write(String str) throws IOException {
		// Uses the platform default charset, so accented characters depend on it.
		os.write(str.getBytes());
	}

}
