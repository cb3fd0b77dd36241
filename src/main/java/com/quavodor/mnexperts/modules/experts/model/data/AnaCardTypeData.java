/*
 * AppData subtype that holds an untyped card-type value. Its setter is named seCardType, and the
 * getter returns a plain Object.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import com.quavodor.mnexperts.application.model.data.AppData;

import java.io.Serializable;

public class AnaCardTypeData extends AppData implements Serializable{
    private Object cardType;

    public Object getCardType() {
        return this.cardType;
    }

    public void seCardType(Object cardType) {
        this.cardType = cardType;
    }
}
