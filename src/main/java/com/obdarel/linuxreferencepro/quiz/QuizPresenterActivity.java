package com.obdarel.linuxreferencepro.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.R;

/**
 * Shows one question at a time. It is answerable during a quiz, and read-only with the correct
 * answer and explanation when displayExplanation is set.
 */
public class QuizPresenterActivity extends SherlockActivity
		implements
			View.OnClickListener,
			RadioGroup.OnCheckedChangeListener,
			CompoundButton.OnCheckedChangeListener {
	private Button btn_Next;
	private Button btn_Previous;
	private Button btn_ViewResults;
	private ToggleButton btn_toggleFlag;
	private TextView txt_correctAnswer;
	private TextView txtExplanation;
	private RadioGroup radioGroup;
	private WebView webView;
	private ApplicationMain application;
	private QuestionAnswer question;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_presenter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		application = (ApplicationMain) getApplication();
		initControls();
		// Short-circuits, so the database is read only when the list is empty. A false result
		// means finish() was already called, and the rest of setup is skipped.
		if (application.questionsLoaded() || loadQuestions()) {
			// The condition value is true if we are returning from another
			// activity.
			// Load questions only if this isn't the case

			if (!application.displayExplanation) {
				// The mode is applied before reloadData so that hidden or unclickable controls are
				// set before data is shown.
				showAsQuestion();
			} else {
				showAsAnswer();
			}
			reloadData();
			checkButtonStates();//determine correct button activation status
			// for new quiz session
			application.setQuizSessionOn();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * loads data from the database to memory  */
	private boolean loadQuestions() {
		DbAdapter db = new DbAdapter(this);
		db.open();
		Cursor cursor = db.getAll();
		while (cursor.moveToNext()) {
			// Each row's _id becomes questionNo, and answers start as -1 (unanswered).
			if (cursor != null && cursor.getCount() > 0) {
				String questionDescription = cursor.getString(1);
				String explanation = cursor.getString(3);
				QuestionAnswer question = new QuestionAnswer(cursor.getInt(0), questionDescription,
						cursor.getInt(2), explanation, -1);
				application.questions.add(question);
			}
		}
		cursor.close();
		db.close();
		if (application.questions.size() == 0) {
			Toast.makeText(this, "Question database is empty. Please contact developer",
					Toast.LENGTH_LONG).show();
			// finish() does not stop onCreate. Returning false makes the caller skip the remaining
			// setup.
			finish();// can't continue if the questions database is empty
			return false;
		}
		return true;// Success
	}

	/** initialise member controls  */
	private void initControls() {
		webView = (WebView) findViewById(R.id.webView1);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this); // If we change radioGroup
		// selection, register the
		// change in the
		// listener to ensure data
		// is correctly stored
		btn_Next = (Button) findViewById(R.id.btn_Next);
		btn_Next.setOnClickListener(this);
		btn_Previous = (Button) findViewById(R.id.btnPrevious);
		btn_Previous.setOnClickListener(this);
		btn_ViewResults = (Button) findViewById(R.id.btnResults);
		btn_ViewResults.setOnClickListener(this);
		btn_toggleFlag = (ToggleButton) findViewById(R.id.toggleFlag);
		btn_toggleFlag.setOnCheckedChangeListener(this);
		txt_correctAnswer = (TextView) findViewById(R.id.txt_correctanswer);
		txtExplanation = (TextView) findViewById(R.id.txt_explanation);
	}

	/**
	 * refresh data on screen. This is needed when moving from one question to another  */
	private void reloadData() {
		setTitle();// set title to the new question number
		// question must be assigned before radioGroup.check. check fires onCheckedChanged, which
		// writes into question.userAnswer, and an old reference would get the new question's
		// answer. For -1, check clears the selection and the listener stores -1 again.
		question = application.questions.get(application.currentQuestion);
		webView.loadDataWithBaseURL("", question.question, "text/html", "UTF-8", "");
		radioGroup.check(checkRadio(question.userAnswer));
		// display the flag status of the current question
		btn_toggleFlag.setChecked(question.isFlagged());
		if (application.displayExplanation) {
			// we also need to show the correct answer and explanation in case
			// the question wasn't attempted, it won't make any marks
			String correctOption = null;
			// An unanswered question shows "Not answered" in red, since isCorrect() is false.
			if (question.userAnswer == -1)
				correctOption = "Not answered";
			else {
				// A correctAnswer outside 1 to 4 leaves correctOption null, so the text reads
				// "Correct Answer : null".
				switch (question.correctAnswer) {
					case 1 :
						correctOption = "A";
						break;
					case 2 :
						correctOption = "B";
						break;
					case 3 :
						correctOption = "C";
						break;
					case 4 :
						correctOption = "D";
						break;
				}
			}
			// display in green if user has answered correctly otherwise use red
			if (question.isCorrect())
				txt_correctAnswer.setTextColor(Color.GREEN);
			else
				txt_correctAnswer.setTextColor(Color.RED);
			txt_correctAnswer
					.setText((question.userAnswer == -1 ? "" : "Correct Answer : ") + correctOption);
			txtExplanation.setText(question.userAnswer == -1 ? "" : question.explanation);
		}

	}

	/**
	 * setClickable(false) keeps each option's checked state visible while ignoring taps.
	 */
	private void showAsAnswer() {
		// disable options in a question for answers
		int count = radioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = radioGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setClickable(false);
			}
		}
		// disable the flag option for answers
		btn_toggleFlag.setEnabled(false);
		btn_ViewResults.setVisibility(View.GONE);
	}

	private void showAsQuestion() {
		txtExplanation.setText("");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtExplanation
				.getLayoutParams();
		// Weight 0 stops the empty explanation view from taking a share of the leftover space.
		params.weight = 0; // hide explanation
		txtExplanation.setLayoutParams(params);
		// view results button can only be presented during questions
		btn_ViewResults.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps answers 1 to 4 to radio ids. Anything else gives -1, which RadioGroup.check treats as
	 * clearing the selection.
	 */
	private int checkRadio(int option) {
		int checkedId = -1;
		switch (option) {
			case 1 :
				checkedId = R.id.radio0;
				break;
			case 2 :
				checkedId = R.id.radio1;
				break;
			case 3 :
				checkedId = R.id.radio2;
				break;
			case 4 :
				checkedId = R.id.radio3;
				break;
		}
		return checkedId;
	}

	/** checks the status of the button based on the current question number  */
	private void checkButtonStates() {
		// With TOTAL_QUESTIONS at 20, index 19 is the last question and disables Next.
		if (application.currentQuestion == ApplicationMain.TOTAL_QUESTIONS - 1) {
			btn_Next.setEnabled(false);
			btn_Previous.setEnabled(true);
		} else if (application.currentQuestion == 0) {
			btn_Next.setEnabled(true);
			btn_Previous.setEnabled(false);
		} else {
			btn_Next.setEnabled(true);
			btn_Previous.setEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventHandled = false;
		switch (item.getItemId()) {
			case android.R.id.home :
				if (!application.displayExplanation)// finish the quiz only if
					// we aren't reviewing
					// the answers
					onEndQuiz();
				else
					finish();
				eventHandled = true;
				break;
		}
		return eventHandled;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPrevious :
				// decrement question count
				application.currentQuestion--;
				// enable the caller button if disabled
				if (!btn_Next.isEnabled())
					btn_Next.setEnabled(true);
				// if we are at the first question we also need to disable this
				// button
				if (application.currentQuestion == 0)
					btn_Previous.setEnabled(false);
				// update screen data
				reloadData();
				break;
			case R.id.btn_Next :
				// increment question count
				application.currentQuestion++;
				// enable the caller button if disabled
				if (!btn_Previous.isEnabled())
					btn_Previous.setEnabled(true);
				// if we are at the last question we also need to disable this
				// button
				if (application.currentQuestion == ApplicationMain.TOTAL_QUESTIONS - 1)
					btn_Next.setEnabled(false);

				reloadData();// update screen data
				break;
			case R.id.btnResults :
				onEndQuiz();
				break;
		}
	}

	  
	private void setTitle() {
		// Index 0 shows "Question : 1 of 20".
		String title = String.format("Question : %d of %d", application.currentQuestion + 1,
				ApplicationMain.TOTAL_QUESTIONS);
		setTitle(title);
	}

	/**
	 * performs termination function of the quiz presenter. here we check if all questions have been answered, 
	 * and if there are any flagged questions. regardless of this condition though,
	 * we give the option to view the results
	 */
	private void onEndQuiz() {
		StringBuilder message = new StringBuilder(""); // construct the string
		// which will appear in
		// the message box
		if (!application.allQuestionsAnswered()) {
			message.append("The following questions have not been answered : \n");
			message.append(application.getUnansweredQuestions().toString());
			message.append("\n");
			message.append("You won't be able to view answers of these questions "
					+ "if you choose to view results later");
		}
		if (application.areQuestionsFlagged()) {
			message.append("\n\n" + "The following questions are flagged : \n");
			message.append(application.getFlaggedQuestions().toString());
			message.append("\n");

		}
		message.append("\n What do you want to do?");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Information");
		dialog.setIcon(R.drawable.ic_warning);
		dialog.setMessage(message);
		// Clears all answers, and the caller receives RESULT_CANCELED.
		dialog.setNegativeButton("End Quiz", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				application.clearQuizData();
				setResult(RESULT_CANCELED);// end the activity
				finish();
			}
		});
		dialog.setNeutralButton("View Results", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// at least one question must have been attempted
				if (application.getUnansweredQuestions().size() == ApplicationMain.TOTAL_QUESTIONS) {
					Toast.makeText(application, "You have not attempted any question",
							Toast.LENGTH_LONG).show();
					application.clearQuizData();
					setResult(RESULT_CANCELED);// no results to view, end activity
					finish();
				} else {
					// at least one answer has been attempted
					application.prepareForExplanation();
					setResult(RESULT_OK);// view results
					finish();
				}
			}
		});
		dialog.setPositiveButton("Back to quiz", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// store the answer
		switch (checkedId) {
			case R.id.radio0 :
				question.userAnswer = 1;
				break;
			case R.id.radio1 :
				question.userAnswer = 2;
				break;
			case R.id.radio2 :
				question.userAnswer = 3;
				break;
			case R.id.radio3 :
				question.userAnswer = 4;
				break;
			default :
				// Also reached when check(-1) clears the selection, which marks the question
				// unanswered.
				question.userAnswer = -1;
		}

	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On pressing the back button we attempt to end the quiz session as when we are trying to
		// go to the previous activity
		boolean eventHandled = false;
		// In review mode, back falls through to the default handling, which finishes without a
		// dialog.
		if (!application.displayExplanation && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// if not reviewing answers
			onEndQuiz();
			eventHandled = true;
		} else {
			// No event handler, pass event back
			eventHandled = super.onKeyDown(keyCode, event);
		}
		return eventHandled;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Applies to the question on screen. The toggle is disabled in review mode.
		question.setFlagged(isChecked);
	}
}
