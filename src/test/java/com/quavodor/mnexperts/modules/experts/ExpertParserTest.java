/*
 * Unit-tests how ExpertParser reads the next-question reply and what it returns for a request tag
 * it does not handle, using plain JUnit.
 */
package com.quavodor.mnexperts.modules.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;
import com.quavodor.mnexperts.modules.experts.parser.ExpertParser;

import org.json.JSONException;
import org.junit.Test;

/** ExpertParser's branches for the next-question answer and unknown request types. */
public class ExpertParserTest {

    private final ExpertParser parser = new ExpertParser();

    @Test
    public void statusOtherThanOneFailsWithServerMessageAndUnknownTypeIsNull() throws JSONException {
        // A status other than "1" gives a failed QuestionData carrying the server's message.
        QuestionData data = parser.parseApiResponse(
                "{\"status\":\"0\",\"message\":\"No question is assigned to you right now\"}", "NEW_QUESTION_REQUEST");
        assertFalse(data.isSucceeded());
        assertEquals("No question is assigned to you right now", data.getErrorMessage());

        // An unhandled tag returns null even when the status is "1".
        assertNull(parser.parseApiResponse("{\"status\":\"1\"}", "OTHER_REQUEST"));
    }

    @Test(expected = JSONException.class)
    public void emptyDataArrayThrows() throws JSONException {
        // A status of "1" with an empty data array throws JSONException instead of returning no
        // question.
        parser.parseApiResponse("{\"status\":\"1\",\"data\":[]}", "NEW_QUESTION_REQUEST");
    }
}
