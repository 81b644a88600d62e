package com.obdarel.linuxreferencepro.quiz;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the quiz state shared by QuizMainActivity and QuizPresenterActivity for the life of the
 * process. Activities reach it by casting getApplication().
 */
public class ApplicationMain extends Application {
	public static final String LOG_TAG = "linuxreference";
	public static final int TOTAL_QUESTIONS = 20;

	public static final int HELP_NONE = 0;
	public static final int HELP_MAIN = 1;
	public static final int HELP_DESCRIPTION = 2;
	public static final int HELP_QUIZ_EXPLANATION = 3;

	// determines if we are using a two-pane layout
	private static boolean sTwoPane = false;

	// Current Zoom Level
	public static int sCurrentZoomLevel = 100;
	public static final boolean IS_POSTICECREAMSANDWICH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	// Help overlay
	private int helpOverlay = HELP_NONE;

	// each item in questions holds a question, its correct answer,
	// explanation and the user's answer
	public List<QuestionAnswer> questions = new ArrayList<QuestionAnswer>();	
	/**
	 * Zero-based index into questions. It is shown to the user as currentQuestion + 1.
	 */
	public int currentQuestion = 0;
	public boolean displayExplanation = false;//flag that determines whether explanations are to be displayed
	private boolean isQuizSessionOn = false;//wheter a quiz session is active
	private int correctAnswers = 0;

	public void setTwoPane() {
		sTwoPane = true;
	}

	public static boolean isTwoPane() {
		return sTwoPane;
	}

	public void setHelpOverlay(int helpOverlay) {
		this.helpOverlay = helpOverlay;
	}

	public int getHelpOverlay() {
		return helpOverlay;
	}

	public boolean questionsLoaded() {
		return questions.size() != 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * checks whether a quiz session is active  */
	public boolean isQuizSessionOn() {
		return isQuizSessionOn;
	}

	/**
	 * set a quiz session as active  */
	public void setQuizSessionOn() {
		isQuizSessionOn = true;
	}

	/**
	 * set quiz session as inactive  */
	public void setActiveQuizSessionOff() {
		isQuizSessionOn = false;
	}

	/**
	 * initialize all members to default values  */
	public void init() {
		currentQuestion = 0;
		correctAnswers = 0;
		displayExplanation = false;
		setActiveQuizSessionOff();
	}

	/**
	 * getting ready to display explanation, starting from the first question
	 */
	public void prepareForExplanation() {
		currentQuestion = 0;
		displayExplanation = true;
	}

	/**
	 * returns the total number of correct answers */
	public int getCorrectAnswers() {
		// The total is recounted on every call rather than kept up to date, so repeated calls
		// return the same value. An unanswered question (userAnswer -1) counts as correct only if
		// its stored answer is also -1.
		correctAnswers = 0;
		// Like the loops below, this assumes questions holds at least TOTAL_QUESTIONS entries.
		// Fewer entries throw IndexOutOfBoundsException, and extra ones are ignored.
		for (int i = 0; i < TOTAL_QUESTIONS; i++) {
			if (questions.get(i).isCorrect())
				correctAnswers++;
		}
		return correctAnswers;
	}

	/**
	 * wrapper function to the clear the list containing all the answers
	 * the values of all the member variables are also reset  */
	public void clearQuizData() {
		// Emptying the list makes questionsLoaded() false, so the next QuizPresenterActivity
		// reloads the questions from the database.
		questions.clear();
		init();
	}

	/**
	 *determines if all questions have been answered  */
	public boolean allQuestionsAnswered() {
		for (int i = 0; i < TOTAL_QUESTIONS; i++) {
			if (questions.get(i).userAnswer == -1)
				return false;
		}
		return true;
	}

	/**
	 * returns a list consisting of all questions numbers which have not been
	 * answered  */
	public List<Integer> getUnansweredQuestions() {
		List<Integer> unanswered = new ArrayList<Integer>();
		for (int i = 0; i < TOTAL_QUESTIONS; i++) {
			if (questions.get(i).userAnswer == -1)
				unanswered.add(questions.get(i).questionNo);
		}
		return unanswered;
	}

	/** checks if any questions have been flagged  */
	public boolean areQuestionsFlagged() {
		for (int i = 0; i < TOTAL_QUESTIONS; i++) {
			if (questions.get(i).isFlagged())
				return true;
		}
		return false;
	}

	/**
	 * returns a list consisting of all questions numbers which have been flagged */
	public List<Integer> getFlaggedQuestions() {
		List<Integer> flagged = new ArrayList<Integer>();
		for (int i = 0; i < TOTAL_QUESTIONS; i++) {
			if (questions.get(i).isFlagged())
				flagged.add(questions.get(i).questionNo);
		}
		return flagged;
	}
}
