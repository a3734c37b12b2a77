/*
 * Reads one question from a JSON asset into the shared HAConstant application object. jsonFunction
 * stores the asset path and index in fields and reads the whole asset into a string. It takes the
 * array under the key Questions, records its length with setArraySize and hands the array to
 * loadQuestion, which calls loadfirstQuizcategory. That loader finds the entry whose position
 * equals the index and copies its fields and options into HAConstant through setters. The two
 * other loaders read the same keys under index-range rules of their own, and loadQuestion calls
 * neither of them.
 */
package com.melsaria.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.melsaria.model.HAConstant;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state between calls: each jsonFunction call overwrites the path, index and HAConstant
 * fields that the private loaders read.
 */
public class JsonClass {

	protected Context context;
	HAConstant haConstant;
	private String questionCategoryType;
	private String questionIndex;

	/**
	 * questionCategoryType is the asset path of the JSON file. questionIndex is the index of the
	 * question to load, given as a decimal string. The context must belong to the HAConstant
	 * application or the cast throws. That ClassCastException is outside the try and is not
	 * caught. The argument is returned unchanged, even when loading fails.
	 */
	public String jsonFunction(String questionCategoryType, String questionIndex,
			Context context) {
		this.context = context.getApplicationContext();
		this.questionCategoryType = questionCategoryType;
		// Must be set before loadQuestion runs, because the loaders read the index from this field
		// instead of taking it as a parameter.
		this.questionIndex = questionIndex;
		haConstant = (HAConstant) context;
		try {
			AssetManager assetManage = context.getApplicationContext()
					.getAssets();

			// AssetManager paths are relative to the assets folder. A missing file throws
			// IOException, which the catch at the end reports, and every HAConstant field is left
			// as it was.
			InputStream is = assetManage.open(questionCategoryType);
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8 into the document text.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String jsonQuestion = new String(buffer, "UTF-8");

			JSONObject jsonQuestionsObject = new JSONObject(jsonQuestion);
			// The root must be an object holding an array under Questions; otherwise getJSONArray
			// throws JSONException, and neither the array size nor any question field is updated.
			JSONArray questionArray = jsonQuestionsObject
					.getJSONArray("Questions");

			// Stored before the question is looked up, so the count is updated even when the index
			// matches no entry.
			haConstant.setArraySize(questionArray.length());

			loadQuestion(questionArray);

		} catch (Exception e) {
			// The catch takes any Exception, so IO, JSON, number-format and null-pointer failures
			// from the loaders all end here with a printed stack trace instead of reaching the
			// caller.
			e.printStackTrace();

		}

		return questionCategoryType;
	}

	/**
	 * Always uses the first loader, whose string-based index match does not throw on a non-numeric
	 * index.
	 */
	private void loadQuestion(JSONArray questionArray) {

		loadfirstQuizcategory(questionArray);

	}

	/**
	 * Copies the entry at the index by position rules. 0 and 1 take the explanations and the media
	 * name; 2 to 5 skip the explanations and clear the media name; 6 takes the media name without
	 * explanations. 7 takes only text, answer, points, duration and type, with no options. Any
	 * other index loads nothing.
	 */
	private void loadSecondQuizcategory(JSONArray questionArray) {
		for (int i = 0; i < questionArray.length(); i++) {

			// Integer.parseInt throws NumberFormatException for a non-numeric questionIndex. That
			// exception is not caught inside this method.
			if (i == Integer.parseInt(questionIndex) && i < 2) {
				JSONObject jsonQuestionObject = null;
				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				// All getString calls share one try, so the first missing key skips every setter
				// after it, while the setters before it have already written.
				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setCorrectAnsExp(jsonQuestionObject
							.getString("correct_ans_explanation"));
					haConstant.setWrongAnsExp(jsonQuestionObject
							.getString("wrong_ans_explanation"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.optString("duration_in_seconds"));
					haConstant.setPictureORVideo(jsonQuestionObject
							.getString("picture_or_video_name"));
					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonOptionsQuestionArray = null;
				try {
					jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
					try {

						haConstant.setFirstOption(jsonOptionsQuestionArray
								.getString(0));
						haConstant.setSecondOption(jsonOptionsQuestionArray
								.getString(1));
						haConstant.setThirdOption(jsonOptionsQuestionArray
								.getString(2));
						haConstant.setFouroption(jsonOptionsQuestionArray
								.getString(3));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (i == Integer.parseInt(questionIndex) && i >= 2
					&& i <= 5) {
				JSONObject jsonQuestionObject = null;
				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.optString("duration_in_seconds"));

					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));
					// Cleared so that a media name from an earlier question does not stay in
					// HAConstant for these positions.
					haConstant.setPictureORVideo("");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonOptionsQuestionArray = null;
				try {
					jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
					try {

						haConstant.setFirstOption(jsonOptionsQuestionArray
								.getString(0));
						haConstant.setSecondOption(jsonOptionsQuestionArray
								.getString(1));
						haConstant.setThirdOption(jsonOptionsQuestionArray
								.getString(2));
						haConstant.setFouroption(jsonOptionsQuestionArray
								.getString(3));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (i == Integer.parseInt(questionIndex) && i == 6) {
				JSONObject jsonQuestionObject = null;
				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.optString("duration_in_seconds"));
					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));
					haConstant.setPictureORVideo(jsonQuestionObject
							.getString("picture_or_video_name"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonOptionsQuestionArray = null;
				try {
					jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
					try {

						haConstant.setFirstOption(jsonOptionsQuestionArray
								.getString(0));
						haConstant.setSecondOption(jsonOptionsQuestionArray
								.getString(1));
						haConstant.setThirdOption(jsonOptionsQuestionArray
								.getString(2));
						haConstant.setFouroption(jsonOptionsQuestionArray
								.getString(3));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (i == Integer.parseInt(questionIndex) && i == 7) {
				// Position 7 sets no options, media name or explanations, so those HAConstant
				// fields keep whatever an earlier load stored.
				JSONObject jsonQuestionObject = null;

				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.optString("duration_in_seconds"));
					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Uses two ranges: below 2, with explanations, and above 2, without them; both take the media
	 * name and the options. Index 2 passes neither test and loads nothing. Duration is read with
	 * getString here, so an entry lacking duration_in_seconds throws at that call and skips the
	 * setters after it.
	 */
	private void loadThirdQuizcategory(JSONArray questionArray) {
		for (int i = 0; i < questionArray.length(); i++) {

			if (i == Integer.parseInt(questionIndex) && i < 2) {
				JSONObject jsonQuestionObject = null;
				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setCorrectAnsExp(jsonQuestionObject
							.getString("correct_ans_explanation"));
					haConstant.setWrongAnsExp(jsonQuestionObject
							.getString("wrong_ans_explanation"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.getString("duration_in_seconds"));
					haConstant.setPictureORVideo(jsonQuestionObject
							.getString("picture_or_video_name"));
					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonOptionsQuestionArray = null;
				try {
					jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
					try {

						haConstant.setFirstOption(jsonOptionsQuestionArray
								.getString(0));
						haConstant.setSecondOption(jsonOptionsQuestionArray
								.getString(1));
						haConstant.setThirdOption(jsonOptionsQuestionArray
								.getString(2));
						haConstant.setFouroption(jsonOptionsQuestionArray
								.getString(3));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (i == Integer.parseInt(questionIndex) && i > 2) {
				JSONObject jsonQuestionObject = null;
				try {
					jsonQuestionObject = questionArray.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				try {
					haConstant.setQuestion(jsonQuestionObject
							.getString("question"));
					haConstant.setPositivePoints(jsonQuestionObject
							.getString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.getString("negative_points"));
					haConstant.setAnswer(jsonQuestionObject
							.getString("Answer"));
					haConstant.setDuration(jsonQuestionObject
							.getString("duration_in_seconds"));
					haConstant.setPictureORVideo(jsonQuestionObject
							.getString("picture_or_video_name"));
					haConstant.setQuestionType(jsonQuestionObject
							.getString("question_type"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				JSONArray jsonOptionsQuestionArray = null;
				try {
					jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
					try {

						haConstant.setFirstOption(jsonOptionsQuestionArray
								.getString(0));
						haConstant.setSecondOption(jsonOptionsQuestionArray
								.getString(1));
						haConstant.setThirdOption(jsonOptionsQuestionArray
								.getString(2));
						haConstant.setFouroption(jsonOptionsQuestionArray
								.getString(3));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

	/**
	 * Matches by comparing the index string with each position in decimal. "3" selects the fourth
	 * entry, but "03" or " 3" matches none and leaves every field unchanged. On a non-empty array
	 * a null index throws NullPointerException, which jsonFunction catches.
	 */
	private void loadfirstQuizcategory(JSONArray questionArray) {
		for (int i = 0; i < questionArray.length(); i++) {
			if (questionIndex.equalsIgnoreCase(String.valueOf(i))) {
				try {
					JSONObject jsonQuestionObject = questionArray
							.getJSONObject(i);

					// optString is used for every scalar key, so a missing key yields a default
					// string instead of stopping the copy. Only a missing or non-array options
					// entry throws, caught below after the scalar fields are already written.
					haConstant.setQuestion(jsonQuestionObject.optString("question"));

					haConstant.setAnswer(jsonQuestionObject.optString("Answer"));
					haConstant.setQuestionType(jsonQuestionObject
							.optString("question_type"));

					haConstant.setDuration(jsonQuestionObject
							.optString("duration_in_seconds"));
					haConstant
							.setPositivePoints(jsonQuestionObject.optString("points"));
					haConstant.setNegativePoints(jsonQuestionObject
							.optString("negative_points"));
					haConstant.setPictureORVideo(jsonQuestionObject
							.optString("picture_or_video_name"));
					haConstant.setCorrectAnsExp(jsonQuestionObject
							.optString("correct_ans_explanation"));
					haConstant.setWrongAnsExp(jsonQuestionObject
							.optString("wrong_ans_explanation"));

					JSONArray jsonOptionsQuestionArray = jsonQuestionObject
							.getJSONArray("options");
					// Set before the options are copied; with 3 options optionSize is 3 and the
					// fourth option field keeps its previous value.
					haConstant.setOptionSize(jsonOptionsQuestionArray.length());
					// j is not read in the body, so each pass stores the same elements. An empty
					// array skips the loop and leaves all four option fields as before, and
					// elements past the fourth are never stored.
					for (int j = 0; j < jsonOptionsQuestionArray.length(); j++) {
						try {

							// Each getString throws JSONException once its index is past the end.
							// With two options the first two setters run, getString(2) throws, and
							// the third and fourth option fields keep values from an earlier
							// question.
							haConstant.setFirstOption(jsonOptionsQuestionArray
									.getString(0));
							haConstant.setSecondOption(jsonOptionsQuestionArray
									.getString(1));
							haConstant.setThirdOption(jsonOptionsQuestionArray
									.getString(2));
							haConstant.setFouroption(jsonOptionsQuestionArray
									.getString(3));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

}
