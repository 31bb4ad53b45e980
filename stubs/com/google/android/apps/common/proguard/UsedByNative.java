// Stand-in for com.google.android.apps.common.proguard.UsedByNative (in no served jar): marks members native code calls.
package com.google.android.apps.common.proguard;

/** Marks a class or member that native code uses, so that it keeps its name. */
public @interface UsedByNative {
   String value();
}
