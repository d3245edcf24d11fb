/*
 * Callback contract for two change events, one left, one right.
 */
package com.lanrirex.mithaq.interfaces;

public interface FlipperControl {
    void leftChange();

    void rightChange();
}
