/*
 * Plain data holder for one category: private fields with one getter and one setter each. There
 * are no checks, and until a setter runs the strings are null and timerRequired is false. Setters
 * store the given value as is, and getters return it unchanged.
 */
package com.melsaria.model;

/**
 * One quiz category as read from Quiz_Categories.json. productIdentifier is set only on paid
 * categories.
 */
public class HACategory {

    /**
     * Kept as given; nothing here parses it as a colour.
     */
    private String categoryColor;
    /**
     * Read through getTimerRequired, not an is-prefixed getter.
     */
    private boolean timerRequired;
    /**
     * The id, like the question limit below, is kept as text; nothing here converts or validates
     * it.
     */
    private String categoryId;
    private String categoryName;
    private String leaderBoardId;
    private String categoryDescription;
    private String categoryImagePath;
    /**
     * A String, so any count it holds must be parsed by whoever reads it.
     */
    private String categoryQuestionLimit;
    private String productIdentifier;

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public boolean getTimerRequired() {
        return timerRequired;
    }

    public void setTimerRequired(boolean timerRequired) {
        this.timerRequired = timerRequired;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLeaderBoardId() {
        return leaderBoardId;
    }

    public void setLeaderBoardId(String leaderBoardId) {
        this.leaderBoardId = leaderBoardId;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getCategoryImagePath() {
        return categoryImagePath;
    }

    public void setCategoryImagePath(String categoryImagePath) {
        this.categoryImagePath = categoryImagePath;
    }

    public String getCategoryQuestionLimit() {
        return categoryQuestionLimit;
    }

    public void setCategoryQuestionLimit(String categoryQuestionLimit) {
        this.categoryQuestionLimit = categoryQuestionLimit;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
}
