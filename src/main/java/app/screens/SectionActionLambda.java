package app.screens;

import app.canvas.EditorViewModel;

/**
 * Composable lambda that renders the pen options (mode 0), the settings dialog (mode 1)
 * or an option label (other modes).
 */
public final class SectionActionLambda implements e3.e_2 {
    public final int mode;
    public final Object value;
    public final e3.a_2 onClick;
    public final int count;

    /**
     * value must be an EditorViewModel for modes 0 and 1 and a String otherwise, or invoke throws
     * ClassCastException.
     */
    public SectionActionLambda(Object value, e3.a_2 onClick, int count, int mode) {
        this.mode = mode;
        this.value = value;
        this.onClick = onClick;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        I.l_2 $composer = (I.l_2) p1;
        Integer $parameter = (Integer) p2;

        switch (mode) {
            case 0: {
                // intValue() throws on a null p2, like getClass() in the default branch.
                $parameter.intValue();
                // count serves as the caller's flags with bit 0 forced on, e.g. 4 becomes 5.
                int $changed = I.B_2.T(count | 0x1);
                EditorToolbarKt.PenOptions((EditorViewModel) value, onClick, $composer, $changed);
                return R2.v_2.a;
            }
            case 1: {
                $parameter.intValue();
                int $changed = I.B_2.T(count | 0x1);
                StressTestUiKt.SettingsDialog((EditorViewModel) value, onClick, $composer, $changed);
                return R2.v_2.a;
            }
            default: {
                $parameter.getClass();
                int $changed = I.B_2.T(count | 0x1);
                StressTestUiKt.OptionLabel((String) value, onClick, $composer, $changed);
                return R2.v_2.a;
            }
        }
    }
}
