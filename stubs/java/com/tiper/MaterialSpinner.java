// Stand-in for MaterialSpinner (com.tiper.MaterialSpinner, not served): a TextInputLayout whose
// read-only text field shows the selected item of a ListAdapter and, when clicked, offers the
// adapter's items in a dialog titled with the prompt.
package com.tiper;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MaterialSpinner extends TextInputLayout {
    public static final int INVALID_POSITION = -1;

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner parent, View view, int position, long id);

        void onNothingSelected(MaterialSpinner parent);
    }

    private ListAdapter adapter;
    private CharSequence prompt;
    private int selection = INVALID_POSITION;
    private OnItemSelectedListener onItemSelectedListener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.textInputStyle);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextInputEditText field = new TextInputEditText(getContext());
        field.setInputType(InputType.TYPE_NULL);
        field.setFocusable(false);
        field.setCursorVisible(false);
        field.setOnClickListener(v -> showItems());
        addView(field);
    }

    private void showItems() {
        if (adapter == null || !isEnabled()) return;
        new AlertDialog.Builder(getContext())
                .setTitle(prompt)
                .setAdapter(adapter, (dialog, which) -> setSelection(which))
                .show();
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        setSelection(INVALID_POSITION);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public CharSequence getPrompt() {
        return prompt;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            selection = position;
            Object item = adapter.getItem(position);
            getEditText().setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, null, position, adapter.getItemId(position));
            }
        } else {
            selection = INVALID_POSITION;
            getEditText().setText(null);
            if (onItemSelectedListener != null) onItemSelectedListener.onNothingSelected(this);
        }
    }

    public Object getSelectedItem() {
        return adapter != null && selection >= 0 && selection < adapter.getCount() ? adapter.getItem(selection) : null;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }
}
