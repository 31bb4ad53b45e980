// Stand-in: plain declarations of ML Kit internal names that library code left in this tree references; not the ML Kit library.
package com.google.android.gms.internal.mlkit_vision_digital_ink;

public final class Fg {}
