// Stand-in for QMUI 1.x's QMUIDialogAction (the library is not served): only what this app calls.
package com.qmuiteam.qmui.widget.dialog;

/** Holds the callback of a dialog's action button. */
public class QMUIDialogAction {
    public interface ActionListener {
        /** index is the action's position in the order the actions were added. */
        void onClick(QMUIDialog dialog, int index);
    }
}
