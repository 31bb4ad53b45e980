// Stand-in for an internal list type of com.google.mlkit:digital-ink-recognition (not served): an unmodifiable list.
package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.AbstractList;

/** An unmodifiable list; N1_2 holds its items. */
public abstract class K1<E> extends AbstractList<E> {
}
