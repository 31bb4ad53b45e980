package app.screens;

import C2.B5;

/**
 * Composable lambda that shows an always-expanded dropdown menu with the given content.
 */
public final class BannerContentLambda implements e3.e_2 {
    public final int mode;
    public final e3.a_2 onClick;
    public final e3.a_2 content;

    /**
     * mode only changes the group key and the mode given to DropdownMenuContent; the menu is
     * always expanded.
     */
    public BannerContentLambda(e3.a_2 onClick, e3.a_2 content, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;

        switch (mode) {
            case 0: {
                I.l_2 composer = (I.l_2)p1;

                // When the low two bits of p2 equal 2 and H() holds, a0() runs and nothing is
                // rendered.
                if ((((Number)p2).intValue() & 0x3) == 2) {
                    I.A_2 clt = (I.A_2)composer;
                    if (clt.H()) {
                        clt.a0();
                        return R2.v_2.a;
                    }
                }

                P.b_2 f2 = B5.b(composer, -429800023, new DropdownMenuContent(content, 0));

                androidx.compose.material3.t_2.c(true, onClick, null, 0L, null, f2, composer, 0x30006, 0x1c);
                return R2.v_2.a;
            }
            default: {
                I.l_2 composer = (I.l_2)p1;

                // Same check as mode 0: nothing is rendered when the low bits equal 2 and H()
                // holds.
                if ((((Number)p2).intValue() & 0x3) == 2) {
                    I.A_2 clt = (I.A_2)composer;

                    if (clt.H()) {
                        clt.a0();
                        return R2.v_2.a;
                    }
                }

                P.b_2 f2 = B5.b(composer, 464742425, new DropdownMenuContent(content, 1));

                androidx.compose.material3.t_2.c(true, onClick, null, 0L, null, f2, composer, 0x30006, 0x1c);
                return R2.v_2.a;
            }
        }
    }
}
