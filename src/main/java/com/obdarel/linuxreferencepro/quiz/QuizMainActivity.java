package com.obdarel.linuxreferencepro.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The quiz entry screen. It starts QuizPresenterActivity either for a new quiz, expecting a
 * result, or for reviewing answers.
 */
public class QuizMainActivity extends SherlockActivity implements View.OnClickListener {
	/**
	 * The fixed path of older devices. copyDatabase writes to getDatabasePath(DbAdapter.DB_NAME)
	 * instead, the file that DbAdapter opens wherever the data directory is.
	 */
	public static final String DB_DIRECTORY = "/data/data/com.obdarel.linuxreferencepro/databases";
	public static final String DB_FILE = "/data/data/com.obdarel.linuxreferencepro/databases/quiz_data";
	public static final int REQUESTCODE_QUIZFINISHED = 1;

	Button btn_startquiz;
	Button btn_viewAnswers;
	private TextView txt_correctAnswers;
	ApplicationMain application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Quiz");
		btn_startquiz = (Button) findViewById(R.id.btn_startquiz);
		btn_startquiz.setOnClickListener(this);
		btn_viewAnswers = (Button) findViewById(R.id.btnViewAnswers);
		btn_viewAnswers.setOnClickListener(this);
		txt_correctAnswers = (TextView) findViewById(R.id.txtCorrectAnswers);
		application = (ApplicationMain) getApplication();
		try {
			// Runs on every onCreate and overwrites the database file each time. On failure the
			// activity finishes, and the return skips the rest of setup.
			copyDatabase();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Failed to copy database. Please contact developer",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// following will end up in true only if we are returning from quiz
		if (application.displayExplanation) {
			btn_viewAnswers.setEnabled(true);
			txt_correctAnswers.setText(String.format("%d", application.getCorrectAnswers()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventHandled = false;
		switch (item.getItemId()) {
			case android.R.id.home :
				confirmQuizSessionExit();
				eventHandled = true;
				break;
			default :
		}
		return eventHandled;
	}

	/**
	 * copies the database from resource folder to data/data/[application name]/databases folder.
	 * the length of the existing file is saved in the shared preferences before copying  */

	private void copyDatabase() throws IOException {
		// checks if destination folder exists, creates if not.
		File fl = getDatabasePath(DbAdapter.DB_NAME);
		File dbdirectory = fl.getParentFile();
		if (!dbdirectory.exists())
			dbdirectory.mkdirs();

		// opens shared preferences in private mode
		SharedPreferences settings = getSharedPreferences("options", MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// Records the size before the copy. This is 0 if the file does not exist yet.
		edit.putLong("filelength", fl.length());// save the current length of the file

		// commit writes synchronously, so the length is saved before the file is overwritten.
		edit.commit();
		OutputStream out = new FileOutputStream(fl);
		byte[] buf = new byte[1024];
		// copy the contents from source to destination
		InputStream in = getResources().openRawResource(R.raw.quiz_data);
		int len;
		// read returns -1 at end of stream, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.flush();
		out.close();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter returns RESULT_OK only through "View Results" with at least one answer.
		// End Quiz gives RESULT_CANCELED.
		if (requestCode == REQUESTCODE_QUIZFINISHED && resultCode == RESULT_OK) {
			// enable the View answers button
			btn_viewAnswers.setEnabled(true);
			txt_correctAnswers.setText(String.format("%d", application.getCorrectAnswers()));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_startquiz :
				if (application.isQuizSessionOn()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("A quiz session is active. "
							+ "Do you want to end the active session and start a new one?");
					// The "Yes" label sits on the negative button and "No" on the positive. What
					// each does depends on the listener attached to it, not on the button
					// position.
					dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// clear the active quiz data and start the
							// QuizPresenterActivity for a new quiz session
							application.clearQuizData();
							// Resets the score display to match the cleared data.
							txt_correctAnswers.setText("NA");
							btn_viewAnswers.setEnabled(false);
							Intent intent = new Intent(QuizMainActivity.this,
									QuizPresenterActivity.class);
							startActivityForResult(intent, REQUESTCODE_QUIZFINISHED);
						}
					});
					dialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;// no code required
						}
					});
					dialog.create().show();
				} else {

					Intent intent = new Intent(this, QuizPresenterActivity.class);
					startActivityForResult(intent, REQUESTCODE_QUIZFINISHED);
				}
				break;
			case R.id.btnViewAnswers :
				// display the explanations of the questions
				Intent intent = new Intent(this, QuizPresenterActivity.class);
				startActivity(intent);
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On pressing the back button we attempt to end the quiz session.
		boolean eventHandled = false;
		// Repeat count 0 means holding the key opens only one dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmQuizSessionExit();
			eventHandled = true;
		} else {
			// No event handler, pass event back
			eventHandled = super.onKeyDown(keyCode, event);
		}
		return eventHandled;
	} 

	private void confirmQuizSessionExit() {
		// confirm exit from quiz and clear all quiz data
		if (!application.isQuizSessionOn()) {
			// no active session
			finish();
		} else {
			// As in onClick, the confirming action is on the negative button labelled "Yes".
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("End the active quiz session?");
			dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					application.clearQuizData();
					finish();
				}
			});
			dialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;// no code required
				}
			});
			// Not cancelable, so the dialog can only close through Yes or No.
			dialog.setCancelable(false);
			dialog.create().show();
			
		}
	}
}
