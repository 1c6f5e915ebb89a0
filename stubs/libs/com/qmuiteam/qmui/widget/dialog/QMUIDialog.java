// Stand-in for QMUI 1.x's QMUIDialog (the library is not served): only what this app calls.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A plain dialog; EditTextDialogBuilder fills it with a title, one text field and action buttons. */
public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class EditTextDialogBuilder {
        private final Context context;
        private final EditText editText;
        private String title;
        private final List<String> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

        public EditTextDialogBuilder(Context context) {
            this.context = context;
            editText = new EditText(context);
            editText.setSingleLine(true);
        }

        public EditTextDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(String text, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text);
            listeners.add(listener);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(context);
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            root.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView tv = new TextView(context);
                tv.setText(title);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                root.addView(tv);
            }
            if (editText.getParent() != null) ((LinearLayout) editText.getParent()).removeView(editText);
            root.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout actions = new LinearLayout(context);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button b = new Button(context);
                b.setText(actionTexts.get(i));
                b.setBackgroundColor(Color.TRANSPARENT);
                b.setOnClickListener(v -> listeners.get(index).onClick(dialog, index));
                actions.addView(b);
            }
            root.addView(actions, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(root);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
