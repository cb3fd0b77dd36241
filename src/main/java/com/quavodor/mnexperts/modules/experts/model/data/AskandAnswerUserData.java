package com.quavodor.mnexperts.modules.experts.model.data;

import java.io.Serializable;

/**
 * A user of a question thread, kept in AskandAnswerInitData's users map.
 */
public class AskandAnswerUserData implements Serializable {
    private static final long serialVersionUID = 1L;
}
