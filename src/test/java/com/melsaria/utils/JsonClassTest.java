/*
 * Checks that JsonClass.jsonFunction copies one question, picked by its index string, from a
 * bundled JSON file into the HAConstant application, and checks what stays after an index or file
 * that loads nothing. The Robolectric application is cast to HAConstant, so the test needs the app
 * to run with that application class.
 */
package com.melsaria.utils;

import static org.junit.Assert.assertEquals;

import com.melsaria.model.HAConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonClassTest {

    @Test
    public void loadsTheQuestionAtTheIndexAndEmptiesMissingKeys() {
        HAConstant haConstant = (HAConstant) RuntimeEnvironment.getApplication();
        JsonClass jsonClass = new JsonClass();

        // Index "0" is the first of the 5 questions that getArraySize reports, so "4" below is the
        // last.
        jsonClass.jsonFunction("Quiz_Category_1.json", "0", haConstant);
        assertEquals(5, haConstant.getArraySize());
        assertEquals("4", haConstant.getQuestionType());
        assertEquals("Genesis 6:14 names gopher wood.", haConstant.getCorrectAnsExp());

        // question 4 has no explanation keys: they become empty, not the last question's texts
        jsonClass.jsonFunction("Quiz_Category_1.json", "4", haConstant);
        assertEquals("Who was swallowed by a great fish?", haConstant.getQuestion());
        assertEquals("Jonah", haConstant.getFirstOption());
        assertEquals("Amos", haConstant.getFouroption());
        assertEquals(4, haConstant.getOptionSize());
        assertEquals("", haConstant.getCorrectAnsExp());
        assertEquals("", haConstant.getWrongAnsExp());

        // the index is matched as written: "04" loads nothing and the fields stay
        jsonClass.jsonFunction("Quiz_Category_1.json", "04", haConstant);
        // This call must also leave the index-4 question in place without throwing.
        jsonClass.jsonFunction("Quiz_Category_9.json", "1", haConstant);
        assertEquals("Who was swallowed by a great fish?", haConstant.getQuestion());
    }
}
