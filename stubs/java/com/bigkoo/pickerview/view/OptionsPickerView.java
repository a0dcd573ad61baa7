// Stand-in for the com.bigkoo.pickerview library, which no registry serves: a one-column options picker
// (android.widget.NumberPicker) put into the custom layout's "optionspicker" container.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {
    private final NumberPicker picker;
    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
            OnOptionsSelectListener listener) {
        this(context, layoutRes, customListener, new NumberPicker(context), listener);
    }

    private OptionsPickerView(Context context, int layoutRes, CustomListener customListener, NumberPicker picker,
            OnOptionsSelectListener listener) {
        super(context, layoutRes, "optionspicker", picker, customListener);
        this.picker = picker;
        this.listener = listener;
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Shows the items by their toString(), the first one chosen.
     */
    public void setPicker(List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    @Override
    public void returnData() {
        // The second and third indexes are fixed at 0 here, where the library reports the indexes
        // chosen on its second and third wheels.
        listener.onOptionsSelect(picker.getValue(), 0, 0, root);
    }
}
