package com.app.genorocity.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Spinner that shows its prompt instead of the first item until an item is chosen, by the user or
 * by setSelection. Until then getSelectedItem() is the empty string.
 */
public class NoDefaultSpinner extends Spinner {

    private boolean chosen;

    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Spinner's constructor passes an adapter built from android:entries through here too.
        if (adapter != null && !(adapter instanceof PromptAdapter)) {
            adapter = new PromptAdapter(adapter);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        markChosen();
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        markChosen();
        super.setSelection(position, animate);
    }

    @Override
    public Object getSelectedItem() {
        return chosen ? super.getSelectedItem() : "";
    }

    private void markChosen() {
        if (!chosen) {
            chosen = true;
            // The shown view holds the prompt; a data change makes the spinner build it anew.
            if (getAdapter() instanceof PromptAdapter) {
                ((PromptAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes everything to the real adapter, except that the closed spinner's view shows the
     * prompt while nothing is chosen.
     */
    private class PromptAdapter extends BaseAdapter {
        private final SpinnerAdapter adapter;

        PromptAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (chosen) {
                return adapter.getView(position, convertView, parent);
            }
            View view = adapter.getView(position, null, parent);
            if (view instanceof TextView) {
                ((TextView) view).setText(getPrompt());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return adapter.getDropDownView(position, convertView, parent);
        }
    }
}
