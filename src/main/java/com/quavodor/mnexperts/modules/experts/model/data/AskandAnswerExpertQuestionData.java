package com.quavodor.mnexperts.modules.experts.model.data;

import java.io.Serializable;

/**
 * The question of a question thread, paired with its answers in AskandAnswerExpertQuestionList.
 */
public class AskandAnswerExpertQuestionData implements Serializable {
    private static final long serialVersionUID = 1L;
}
