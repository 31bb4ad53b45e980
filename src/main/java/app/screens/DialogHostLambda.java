package app.screens;

import C2.B5;
import app.canvas.EditorViewModel;
import app.files.ui.ClickAction;

/**
 * Composable lambda that shows a dropdown menu: in mode 0 driven by the visibility state,
 * in mode 1 always expanded with padded mode content.
 */
public final class DialogHostLambda implements e3.e_2 {
    public final I.k0_2 visible;
    public final e3.a_2 content;

    public final Object header;
    public final Object footer;

    public final int mode;
    public final I.k0_2 state;

    /**
     * This constructor selects mode 0, so header and footer must be actions.
     */
    public DialogHostLambda(I.k0_2 visible, I.k0_2 state, e3.a_2 content, e3.a_2 header, e3.a_2 footer) {
        this.mode = 0;
        this.visible = visible;
        this.content = content;
        this.header = header;
        this.footer = footer;
        this.state = state;

    }

    /**
     * This constructor selects mode 1, so header is cast back to the view model and footer to a
     * state in invoke.
     */
    public DialogHostLambda(e3.a_2 content, EditorViewModel header, I.k0_2 visible, I.k0_2 state, I.k0_2 footer) {
        this.mode = 1;
        this.content = content;
        this.header = header;
        this.visible = visible;
        this.state = state;
        this.footer = footer;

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

                I.A_2 clt = (I.A_2)composer;
                // This f0 call and the u(false) call below must stay paired around the remembered
                // lookup.
                clt.f0(-1977469266);
                Object rememberedObj = clt.J();

                // Remember the dismiss callback across recompositions.
                if (rememberedObj == I.k_2.a) {
                    Object noTrailDrop = visible;
                    rememberedObj = new ClickAction((I.k0_2)noTrailDrop, 9);
                    clt.r0(rememberedObj);
                }

                // The callback is created only on the first composition and then reused.
                e3.a_2 egdLambda = (e3.a_2)rememberedObj;
                clt.u(false);

                P.b_2 f2 = B5.b(composer, -821562943, new DropdownMenuItems(visible, state, content, (e3.a_2)header, (e3.a_2)footer));

                // Expansion follows the current value of visible.
                androidx.compose.material3.t_2.c(((Boolean)visible.getValue()).booleanValue(), egdLambda, null, 0L, null, f2, composer, 0x30030, 0x1c);
                return R2.v_2.a;
            }
            default: {
                I.l_2 composer = (I.l_2)p1;

                if ((((Number)p2).intValue() & 0x3) == 2) {
                    I.A_2 cls = (I.A_2)composer;

                    if (cls.H()) {
                        cls.a0();
                        return R2.v_2.a;
                    }
                }

                // Mode 1 is always expanded and passes content where mode 0 passes the remembered
                // callback.
                T.n_2 egd2 = androidx.compose.foundation.layout.c_2.c(T.k_2.b, 0xc);

                P.b_2 f2 = B5.b(composer, 1307627887, new ModeMenuContent(((EditorViewModel)header), visible, state, ((I.k0_2)footer)));
                androidx.compose.material3.t_2.c(true, content, egd2, 0L, null, f2, composer, 0x30186, 0x18);

                return R2.v_2.a;
            }
        }
    }
}
