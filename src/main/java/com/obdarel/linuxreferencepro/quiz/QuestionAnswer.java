package com.obdarel.linuxreferencepro.quiz;

/**
 * One quiz question. Options are numbered 1 to 4 for A to D, and userAnswer -1 means not answered.
 */
class QuestionAnswer {
	public int questionNo;
	public String question;// contains description of the questions from
							// database
	public int correctAnswer;// contains the correct answer for each question
								// from db

	public String explanation;//contains explanations about the answer
	public int userAnswer;//contains answer supplied by user
	private boolean flagged = false;

	public QuestionAnswer(int questionNo, String question, int correctAnswer, String explanation,
			int userAnswer) {
		this.questionNo = questionNo;
		this.question = question;
		this.correctAnswer = correctAnswer;
		this.explanation = explanation;
		this.userAnswer = userAnswer;
	}
	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	/**
	 * determines if the correct answer and user answer are same */
	public boolean isCorrect() {
		// Unanswered (-1) never equals an answer in the range 1 to 4.
		return correctAnswer == userAnswer;
	}
}
