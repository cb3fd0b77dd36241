/*
 * Pairs a question with its answer under an int key. The natural order sorts items by ascending
 * key.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import java.io.Serializable;

public class AskandAnswerExpertQuestionList extends AnaCardTypeData implements Serializable, Comparable<AskandAnswerExpertQuestionList> {
    private static final long serialVersionUID = 1L;
    private AskandAnswerExpertQuestionData question;
    private AskandAnswerExpertAnswerData answer;
    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public AskandAnswerExpertQuestionData getQuestion() {
        return question;
    }

    public void setQuestion(AskandAnswerExpertQuestionData question) {
        this.question = question;
    }

    public AskandAnswerExpertAnswerData getAnswer() {
        return answer;
    }

    public void setAnswer(AskandAnswerExpertAnswerData answer) {
        this.answer = answer;
    }

    /**
     * For example, keys 3 and 7 give -1, so the item with key 3 sorts first; equal keys give 0.
     * This matches Integer.compare on the keys.
     */
    @Override
    public int compareTo(AskandAnswerExpertQuestionList another) {
        return (another.getKey() > getKey()) ? -1
                : (another.getKey() == getKey()) ? 0 : 1;
    }
}
