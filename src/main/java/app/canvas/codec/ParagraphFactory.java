// Plain declaration of a name the library code in this tree references; only the members it uses.
package app.canvas.codec;

import java.util.List;

import textlayout.TextMetrics;

public final class ParagraphFactory {
    public static TextMetrics create(Object density, String text, List<?> spanStyles, List<?> placeholders, Object style, Object fontFamilyResolver) {
        return null;
    }
}
