package com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog whose content is set up by its Builder: a layout resource or a ready view (with click
 * listeners by view id, a size and a theme), or, when neither is given, a message with a negative
 * and a positive button. The content is in the window as soon as the constructor returns, so
 * subclasses can bind their views right after super(builder).
 */
public class DialogBuilder extends Dialog {
    private final View contentView;

    protected DialogBuilder(Builder builder) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(builder, builder.themeResId == -1 ? 0 : builder.themeResId);
    }

    protected DialogBuilder(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = builder.contentView;
        // A ready contentView wins over the layout. Inflating with a null parent drops the layout_
        // attributes of the layout's root.
        if (view == null && builder.layoutResId != 0) {
            view = LayoutInflater.from(builder.context).inflate(builder.layoutResId, null);
        }
        if (view == null) {
            view = createMessageView(builder);
        }
        contentView = view;
        setContentView(view);
        setCancelable(builder.cancelable);
        // Bound after setContentView so the ids resolve. Ids not found in the content are skipped
        // silently.
        for (int i = 0; i < builder.clickListeners.size(); i++) {
            View target = view.findViewById(builder.clickListeners.keyAt(i));
            if (target != null) {
                target.setOnClickListener(builder.clickListeners.valueAt(i));
            }
        }
        // 0 keeps the theme's own size for that side.
        if (builder.width != 0 || builder.height != 0) {
            // With only one side set, the other becomes WRAP_CONTENT. For example, width
            // MATCH_PARENT and height 0 give MATCH_PARENT by WRAP_CONTENT.
            getWindow().setLayout(builder.width != 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    builder.height != 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The root of the dialog's content.
     */
    public View getContentView() {
        return contentView;
    }

    private View createMessageView(Builder builder) {
        Context context = builder.context;
        // 24dp all round, but only half at the bottom, because the button row adds its own 12dp on
        // top. At density 2 that is 48px on three sides and 24px at the bottom.
        int padding = DisplayUtils.dpToPx(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);
        TextView message = new TextView(context);
        // With no message resource the text stays empty, but the view is still added.
        if (builder.messageRes != 0) {
            message.setText(builder.messageRes);
        }
        message.setTextColor(Color.parseColor("#4e4e4e"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding / 2, 0, 0);
        // The negative button is added first, so it sits left of the positive one. Gravity END
        // pushes both to the right edge.
        buttons.addView(createButton(builder.negativeTextRes, builder.negativeColor, builder.negativeListener));
        buttons.addView(createButton(builder.positiveTextRes, builder.positiveColor, builder.positiveListener));
        root.addView(buttons);
        return root;
    }

    /**
     * A button runs its listener, then closes the dialog. A button without text is hidden.
     */
    private TextView createButton(int textRes, int color, final Listener listener) {
        TextView button = new TextView(getContext());
        int padding = DisplayUtils.dpToPx(getContext(), 12);
        button.setPadding(padding, padding, padding, padding);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        if (textRes != 0) {
            button.setText(textRes);
        } else {
            button.setVisibility(View.GONE);
        }
        // The dialog is dismissed even when the button has no listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The listener runs before dismiss, so it can still read the dialog's views.
                listener.onClick(DialogBuilder.this);
            }
            dismiss();
        });
        return button;
    }

    public static class Builder {
        public final Context context;
        /**
         * True by default: back and outside touches close the dialog without calling either
         * listener.
         */
        public boolean cancelable = true;
        /** Ready content; wins over the layout resource. */
        public View contentView;
        /** Window size in pixels or a LayoutParams constant; 0 keeps the theme's size. */
        public int width;
        public int height;
        /** -1: the default dialog theme. */
        public int themeResId = -1;
        private int layoutResId;
        /**
         * Keyed by view id, so a second listener for the same id replaces the first.
         */
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        private int messageRes;
        private int positiveTextRes;
        private int negativeTextRes;
        /**
         * Black until a colour is set.
         */
        private int positiveColor = Color.BLACK;
        private int negativeColor = Color.BLACK;
        private Listener positiveListener;
        private Listener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder layout(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * Sets the listener of the view with this id in the content.
         */
        public Builder setClickListener(int viewId, View.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        public Builder message(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveTextRes = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeTextRes = textRes;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(Listener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder onNegative(Listener listener) {
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder create() {
            return new DialogBuilder(this);
        }
    }

    public interface Listener {
        void onClick(DialogBuilder dialog);
    }
}
