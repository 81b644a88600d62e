/*
 * Runs the quiz from the topic list's menu through its main screen, the question presenter and the
 * answer review. It checks moving between questions, the end-of-quiz and leave dialogs, the score
 * handed back to the main screen, and the ApplicationMain counters that hold the quiz state.
 * startQuiz and startAgain fill main, quizRequest and quiz in that order, and later helpers rely
 * on them. answerTwoAndViewResults hands the presenter's result to main itself with receiveResult,
 * matched by quizRequest. Answers, flags and the current question sit on the shared
 * ApplicationMain, so a later activity reads what an earlier one left there.
 */
package com.obdarel.linuxreferencepro.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdarel.linuxreferencepro.AppTest;
import com.obdarel.linuxreferencepro.R;
import com.obdarel.linuxreferencepro.TopicListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTest {
	/**
	 * One back-key down event is reused for each onKeyDown call.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private QuizMainActivity main;
	private Intent quizRequest;
	private QuizPresenterActivity quiz;

	/** Quiz in the topic list's menu, then Start Quiz. */
	private QuizPresenterActivity startQuiz() throws Exception {
		// Menu id 0 on the topic list is Quiz, which starts the quiz main screen; its intent is
		// followed here.
		click(start(TopicListActivity.class, new Intent(Intent.ACTION_MAIN)).get(), 0);
		main = follow(nextStarted());
		return startAgain();
	}

	/**
	 * Kept apart from startQuiz so a test can press Start Quiz again on the same main screen.
	 */
	private QuizPresenterActivity startAgain() throws Exception {
		tap(main, R.id.btn_startquiz);
		// Kept as the exact intent that started the presenter, since receiveResult matches a
		// result to that request.
		quizRequest = nextStarted();
		quiz = follow(quizRequest);
		return quiz;
	}

	private static void tap(Activity activity, int id) {
		// Clicking runs the view's listener, and idling the looper lets any dialog or started
		// activity appear before the test checks.
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		// Reads only the newest alert dialog, so each check follows the action that opened it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Question 1 answered right (B), question 2 wrong (B for A), then Results, View Results. */
	private void answerTwoAndViewResults() throws Exception {
		startQuiz();
		// radio1 is option B, stored as answer 2. Question 1's answer is B and question 2's is A,
		// so the score is 1; the neutral button finishes the presenter with RESULT_OK.
		tap(quiz, R.id.radio1);
		tap(quiz, R.id.btn_Next);
		tap(quiz, R.id.radio1);
		tap(quiz, R.id.btnResults);
		answerDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
		shadowOf(main).receiveResult(quizRequest, Activity.RESULT_OK, null);
	}

	@Test
	public void startQuizShowsQuestionOneFromTheDatabase() throws Exception {
		startQuiz();
		// The title counts from 1 out of 20, while the application's question indexes start at 0.
		assertEquals("Question : 1 of 20", quiz.getTitle().toString());
		assertTrue(html((WebView) quiz.findViewById(R.id.webView1))
				.contains("Who wrote the first version of the Linux kernel?"));
	}

	@Test
	public void anEmptyQuestionDatabaseToastsAndFinishes() {
		// Only the adapter opens the database here, which the test takes as an empty question
		// store; the presenter then toasts and finishes instead of showing a question.
		new DbAdapter(RuntimeEnvironment.getApplication()).open().close();
		Activity empty = start(QuizPresenterActivity.class, new Intent()).get();
		assertTrue(empty.isFinishing());
		assertEquals("Question database is empty. Please contact developer", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersAndFlagsAreKeptPerQuestion() throws Exception {
		startQuiz();
		assertFalse(quiz.findViewById(R.id.btnPrevious).isEnabled());
		// Options map radio0..radio3 to answers 1..4, so radio1 stores 2 on question 1 and radio3
		// stores 4 on question 2, as the final asserts read.
		tap(quiz, R.id.radio1);
		tap(quiz, R.id.toggleFlag);
		tap(quiz, R.id.btn_Next);
		assertEquals("Question : 2 of 20", quiz.getTitle().toString());
		RadioGroup options = (RadioGroup) quiz.findViewById(R.id.radioGroup1);
		// Moving on shows question 2 with no option checked and the flag off, so the earlier
		// choice does not carry over.
		assertEquals(-1, options.getCheckedRadioButtonId());
		assertFalse(((CompoundButton) quiz.findViewById(R.id.toggleFlag)).isChecked());
		assertTrue(quiz.findViewById(R.id.btnPrevious).isEnabled());
		assertTrue(quiz.findViewById(R.id.btn_Next).isEnabled());
		tap(quiz, R.id.radio3);
		// Going back keeps question 2's radio3, and question 1's option and flag come back.
		tap(quiz, R.id.btnPrevious);
		assertEquals(R.id.radio1, options.getCheckedRadioButtonId());
		assertTrue(((CompoundButton) quiz.findViewById(R.id.toggleFlag)).isChecked());
		assertFalse(quiz.findViewById(R.id.btnPrevious).isEnabled());
		// Nineteen Next taps from question 1 reach question 20, where Next is disabled.
		for (int i = 1; i < 20; i++) {
			tap(quiz, R.id.btn_Next);
		}
		assertEquals("Question : 20 of 20", quiz.getTitle().toString());
		assertFalse(quiz.findViewById(R.id.btn_Next).isEnabled());
		ApplicationMain application = (ApplicationMain) quiz.getApplication();
		assertEquals(2, application.questions.get(0).userAnswer);
		assertEquals(4, application.questions.get(1).userAnswer);
	}

	@Test
	public void endingTheQuizListsUnansweredAndFlaggedQuestions() throws Exception {
		startQuiz();
		tap(quiz, R.id.radio0);
		tap(quiz, R.id.toggleFlag);
		tap(quiz, R.id.btnResults);
		// The lists use question numbers counted from 1: with only question 1 answered and
		// flagged, 2 to 20 are unanswered and 1 is flagged.
		assertTrue(dialogMessage().contains("not been answered : \n"
				+ "[2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20]"));
		assertTrue(dialogMessage().contains("flagged : \n[1]"));
		// The positive button returns to the quiz without ending it.
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(quiz.isFinishing());
		// Back opens the same choice; the negative button ends the quiz with RESULT_CANCELED and
		// clears the loaded questions.
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(quiz.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(quiz).getResultCode());
		assertFalse(((ApplicationMain) quiz.getApplication()).questionsLoaded());
	}

	@Test
	public void viewResultsWithNoAnswerToastsAndEnds() throws Exception {
		startQuiz();
		// The up item leads to the same dialog; View Results with nothing answered toasts, cancels
		// and clears instead of reporting a score of 0.
		click(quiz, android.R.id.home);
		answerDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("You have not attempted any question", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(quiz).getResultCode());
		assertFalse(((ApplicationMain) quiz.getApplication()).questionsLoaded());
	}

	@Test
	public void viewResultsShowsTheScore() throws Exception {
		answerTwoAndViewResults();
		// Only question 1 matched, so the score is 1, and View Answers becomes enabled once there
		// is a result.
		assertEquals("1", text(main, R.id.txtCorrectAnswers));
		assertTrue(main.findViewById(R.id.btnViewAnswers).isEnabled());
	}

	@Test
	public void viewAnswersShowsEachAnswerReadOnly() throws Exception {
		answerTwoAndViewResults();
		tap(main, R.id.btnViewAnswers);
		Activity review = follow(nextStarted());
		// Review mode makes the options unclickable, disables the flag and hides Results.
		assertFalse(review.findViewById(R.id.radio0).isClickable());
		assertFalse(review.findViewById(R.id.toggleFlag).isEnabled());
		assertEquals(View.GONE, review.findViewById(R.id.btnResults).getVisibility());
		TextView correct = (TextView) review.findViewById(R.id.txt_correctanswer);
		assertEquals("Correct Answer : B", correct.getText().toString());
		// Green marks a matching answer. Question 2, answered B against A, turns red with its
		// explanation, and unanswered question 3 reads "Not answered" with no explanation.
		assertEquals(Color.GREEN, correct.getCurrentTextColor());
		tap(review, R.id.btn_Next);
		assertEquals("Correct Answer : A", correct.getText().toString());
		assertEquals(Color.RED, correct.getCurrentTextColor());
		assertTrue(text(review, R.id.txt_explanation).contains("init"));
		tap(review, R.id.btn_Next);
		assertEquals("Not answered", correct.getText().toString());
		assertEquals(Color.RED, correct.getCurrentTextColor());
		assertEquals("", text(review, R.id.txt_explanation));
	}

	@Test
	public void anActiveSessionAsksBeforeRestartingOrLeaving() throws Exception {
		answerTwoAndViewResults();
		tap(main, R.id.btn_startquiz);
		// With a session on, the positive button keeps the old result and starts nothing.
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertNull(nextStarted());
		assertEquals("1", text(main, R.id.txtCorrectAnswers));
		tap(main, R.id.btn_startquiz);
		// The negative button resets the score to NA, disables View Answers and starts a fresh
		// quiz at question 1.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("NA", text(main, R.id.txtCorrectAnswers));
		assertFalse(main.findViewById(R.id.btnViewAnswers).isEnabled());
		quiz = follow(nextStarted());
		assertEquals("Question : 1 of 20", quiz.getTitle().toString());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// Back on the main screen also asks: positive stays, while negative finishes and turns the
		// session off.
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertFalse(((ApplicationMain) main.getApplication()).isQuizSessionOn());
	}

	@Test
	public void withNoSessionBackJustLeaves() throws Exception {
		click(start(TopicListActivity.class, new Intent(Intent.ACTION_MAIN)).get(), 0);
		main = follow(nextStarted());
		// With no session on, back finishes at once without any dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void applicationCountsAndListsTheAnswers() {
		ApplicationMain application = (ApplicationMain) RuntimeEnvironment.getApplication();
		for (int i = 1; i <= ApplicationMain.TOTAL_QUESTIONS; i++) {
			// Every correct answer is 1. Questions 1 to 5 answer 1 and are right, 6 to 10 answer 2
			// and are wrong, and 11 to 20 hold -1, which counts as unanswered; so 5 are correct
			// and 11 to 20 are listed.
			QuestionAnswer question = new QuestionAnswer(i, "q", 1, "e", i <= 5 ? 1 : i <= 10 ? 2 : -1);
			question.setFlagged(i == 2 || i == 7);
			application.questions.add(question);
		}
		assertEquals(5, application.getCorrectAnswers());
		// A second call must give the same 5, showing the count is worked out afresh rather than
		// added to a running total.
		assertEquals(5, application.getCorrectAnswers());
		assertFalse(application.allQuestionsAnswered());
		assertEquals("[11, 12, 13, 14, 15, 16, 17, 18, 19, 20]", application.getUnansweredQuestions().toString());
		assertEquals("[2, 7]", application.getFlaggedQuestions().toString());
		for (QuestionAnswer question : application.questions) {
			// Answering 3 everywhere leaves every answer wrong yet all answered, since
			// allQuestionsAnswered counts answers, not correct ones.
			question.userAnswer = 3;
		}
		assertTrue(application.allQuestionsAnswered());
		application.setQuizSessionOn();
		application.currentQuestion = 4;
		// clearQuizData resets the questions, the current index of 4 and the session flag
		// together.
		application.clearQuizData();
		assertFalse(application.questionsLoaded());
		assertEquals(0, application.currentQuestion);
		assertFalse(application.isQuizSessionOn());
	}
}
