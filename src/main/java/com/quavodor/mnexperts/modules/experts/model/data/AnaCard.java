/*
 * Serializable item that reports its card type as an int.
 */
package com.quavodor.mnexperts.modules.experts.model.data;

import java.io.Serializable;

public interface AnaCard extends Serializable{
    int getCardType();
}
