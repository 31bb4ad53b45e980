// Stand-in for an internal list type of com.google.mlkit:digital-ink-recognition (not served): an array-backed K1.
package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** A K1 over a fixed array. */
public final class N1_2<E> extends K1<E> {
   /** The empty list. */
   public static final K1<Object> d = new N1_2<>(new Object[0]);

   private final Object[] items;

   N1_2(Object[] items) {
      this.items = items;
   }

   @Override
   @SuppressWarnings("unchecked")
   public E get(int index) {
      return (E) items[index];
   }

   @Override
   public int size() {
      return items.length;
   }
}
