// Stand-in for an internal list builder of com.google.mlkit:digital-ink-recognition (not served): collects items into a K1.
package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;

/** Collects items; e() gives them as an unmodifiable K1. */
public final class J1_2<E> {
   private final ArrayList<E> items;

   public J1_2(int capacity) {
      items = new ArrayList<>(capacity);
   }

   public J1_2<E> a(E item) {
      items.add(item);
      return this;
   }

   @SuppressWarnings("unchecked")
   public K1<E> e() {
      return items.isEmpty() ? (K1<E>) N1_2.d : new N1_2<>(items.toArray());
   }
}
