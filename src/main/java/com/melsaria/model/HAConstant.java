/*
 * Acts as the app's Application object and as a shared holder of values. Settings with defaults in
 * their initializers cover screen titles, ad unit ids, a product id for removing ads, a
 * leaderboard id and several flags. The fields from optionSize on hold the question JsonClass
 * loaded last; JsonClass writes them through the setters after casting a context to this type.
 * Nothing resets these fields between loads, so any value a load does not set stays from an
 * earlier question.
 */
package com.melsaria.model;

import android.app.Application;

public class HAConstant extends Application {


	String homeScreenTitle = "Bible Trivia Quiz";
	String categoriesScreenTitle = "Choose category";
	String aboutScreenTitle = "About";

	String settingsScreenTitle = "Settings";

	String worldScoreScreenTitle = "World score";

	String moreCategoriesScreenTitle = "More categories";

	String multiplayer1to1ScreenTitle = "Multiplayer 1 to 1";

	String packageName = "bible.quiz.trivia.sampledev";

	/**
	 * Boxed Booleans: the getters return the object as stored, so a null handed to a setter throws
	 * NullPointerException wherever a caller unboxes it into a boolean.
	 */
	Boolean ShuffelOptions = true;
	Boolean showAllCategories = true;

	/**
	 * No initializer, so it reads 0 until setNumberOfCategories runs.
	 */
	int numberOfCategories;

	int aboutUs = 1;
	String aboutText = "Sampledev";
	String aboutWebLink = "https://play.google.com/store/apps/developer?id=SampleDev";

	String playStoreAppLink = "http://www.facebook.com/";

	String interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	String bannerAdId = "YOUR_BANNER_AD_UNIT_ID";

	int showAds = 1;
 // To disable ads = 0;

	Boolean enableInAppPurchaseForRemoveAds = true;
	String removeAdsProductID = "remove_adsquiz";

	String totalWinsLeaderBoardId = "YOUR_LEADERBOARD_ID";

	/**
	 * A primitive with no setter, so the false default holds for the whole process unless the
	 * initializer itself changes.
	 */
	boolean enableTimerBasedScoring = false;

	public String getMultiplayer1to1ScreenTitle() {
		return multiplayer1to1ScreenTitle;
	}

	public String getHomeScreenTitle() {
		return homeScreenTitle;
	}

	public String getCategoriesScreenTitle() {
		return categoriesScreenTitle;
	}

	public String getAboutScreenTitle() {
		return aboutScreenTitle;
	}

	public String getSettingsScreenTitle() {
		return settingsScreenTitle;
	}

	public String getWorldScoreScreenTitle() {
		return worldScoreScreenTitle;
	}

	public String getMoreCategoriesScreenTitle() {
		return moreCategoriesScreenTitle;
	}


	/**
	 * questionType is declared lower down with the other per-question fields; a method may refer
	 * to a field declared later in the class.
	 */
	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getInterstitialAdId() {
		return interstitialAdId;
	}

	public String getBannerAdId() {
		return bannerAdId;
	}

	public boolean isEnableTimerBasedScoring() {
		return enableTimerBasedScoring;
	}

	public Boolean isInAppPurchaseEnabledForRemovingAds() {
		return enableInAppPurchaseForRemoveAds;
	}

	public String getRemoveAdsProductID() {
		return removeAdsProductID;
	}

	public String getTotalWinsLeaderBoardId() {
		return totalWinsLeaderBoardId;
	}

	public String getAboutText() {
		return aboutText;
	}

	public String getAboutWebLink() {
		return aboutWebLink;
	}

	public String getPlayStoreAppLink() {
		return playStoreAppLink;
	}

	public int getNumberOfCategories() {
		return numberOfCategories;
	}

	public void setNumberOfCategories(int numberOfCategories) {
		this.numberOfCategories = numberOfCategories;
	}

	public Boolean getShowAllCategories() {
		return showAllCategories;
	}

	public void setShowAllCategories(Boolean showAllCategories) {
		this.showAllCategories = showAllCategories;
	}

	public Boolean getShuffelOptions() {
		return ShuffelOptions;
	}

	public void setShuffelOptions(Boolean shuffelOptions) {
		ShuffelOptions = shuffelOptions;
	}

	/**
	 * Overrides the Application method, so getPackageName on this instance returns the packageName
	 * field instead of the name the platform would report.
	 */
	@Override
	public String getPackageName() {
		return packageName;
	}

	public int getAboutUs() {
		return aboutUs;
	}

	public void setAboutUs(int aboutUs) {
		this.aboutUs = aboutUs;
	}

	public int getShowAds() {
		return showAds;
	}

	public void setShowAds(int showAds) {
		this.showAds = showAds;
	}

	/**
	 * Per-question state. optionSize holds the length of the options array, which tells a reader
	 * how many of the four option fields came from the current question.
	 */
	int optionSize;
	/**
	 * Boxed with no initializer, so getPurchasedRemoveAdds returns null until
	 * setPurchasedRemoveAdds runs; unboxing that null throws NullPointerException.
	 */
	Boolean purchasedRemoveAdds;
	String color;
	int arraySize;
	String firstOption;
	String secondOption;
	String thirdOption;
	String fouroption;
	String correctAnsExp;
	String wrongAnsExp;
	String pictureORVideo;
	/**
	 * Points and duration stay as the JSON strings. No numeric conversion happens here, so parsing
	 * them and handling empty or non-numeric text falls to whoever reads them.
	 */
	String negativePoints;
	String positivePoints;
	String duration;
	String questionType;

	public int getOptionSize() {
		return optionSize;
	}

	public void setOptionSize(int optionSize) {
		this.optionSize = optionSize;
	}

	public Boolean getPurchasedRemoveAdds() {
		return purchasedRemoveAdds;
	}

	public void setPurchasedRemoveAdds(Boolean purchasedRemoveAdds) {
		this.purchasedRemoveAdds = purchasedRemoveAdds;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getArraySize() {
		return arraySize;
	}

	public void setArraySize(int arraySize) {
		this.arraySize = arraySize;
	}

	public String getFirstOption() {
		return firstOption;
	}

	public void setFirstOption(String firstOption) {
		this.firstOption = firstOption;
	}

	public String getSecondOption() {
		return secondOption;
	}

	public void setSecondOption(String secondOption) {
		this.secondOption = secondOption;
	}

	public String getThirdOption() {
		return thirdOption;
	}

	public void setThirdOption(String thirdOption) {
		this.thirdOption = thirdOption;
	}

	public String getFouroption() {
		return fouroption;
	}

	public void setFouroption(String fouroption) {
		this.fouroption = fouroption;
	}

	public String getPictureORVideo() {
		return pictureORVideo;
	}

	public void setPictureORVideo(String pictureORVideo) {
		this.pictureORVideo = pictureORVideo;
	}

	public String getCorrectAnsExp() {
		return correctAnsExp;
	}

	public void setCorrectAnsExp(String correctAnsExp) {
		this.correctAnsExp = correctAnsExp;
	}

	public String getWrongAnsExp() {
		return wrongAnsExp;
	}

	public void setWrongAnsExp(String wrongAnsExp) {
		this.wrongAnsExp = wrongAnsExp;
	}

	public String getNegativePoints() {
		return negativePoints;
	}

	public void setNegativePoints(String negativePoints) {
		this.negativePoints = negativePoints;
	}

	public String getPositivePoints() {
		return positivePoints;
	}

	public void setPositivePoints(String positivePoints) {
		this.positivePoints = positivePoints;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Declared apart from the block above but filled in the same load; every branch of the
	 * JsonClass loaders sets both fields.
	 */
	String question, answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
