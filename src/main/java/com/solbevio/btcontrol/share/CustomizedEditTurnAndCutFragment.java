package com.solbevio.btcontrol.share;

import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

/**
 * The turn-and-cut screen of the photo comparison. The option that creates it gives it its own
 * layout (demo_extend_edit_and_cut_fragment); the cutting itself is the SDK's.
 */
public class CustomizedEditTurnAndCutFragment extends TuEditTurnAndCutFragment {
}
