/*
 * Shows a full-screen dialog where the user picks theme chips before posting a moment. setTags may
 * be called before or after the view exists: the values are kept in tags, and onCreateView builds
 * chips from them once the chip group is created. The post button gathers the text of checked
 * chips in display order and passes it to the listener from setOnClickPostListener. The close icon
 * is the way out, since the dialog is set not cancelable.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zalsalin.beforemarriage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostDialogFragment extends DialogFragment {

    private ChipGroup chipGroupPostMoment;
    private MaterialButton btnPostMoment;
    private ImageView ivClosePostMoment;
    private OnClickPostListener onClickPostListener;
    /**
     * Starts as an empty list, so the isEmpty check in onCreateView works even if setTags is never
     * called.
     */
    private List<? extends CharSequence> tags = Collections.emptyList();

    public void setOnClickPostListener(OnClickPostListener onClickPostListener) {
        this.onClickPostListener = onClickPostListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Back presses and outside touches no longer close the dialog; only the close icon
        // dismisses it.
        setCancelable(false);

        Window window = getDialog().getWindow();
        // A transparent window background and match-parent size let the inflated layout fill the
        // screen with its own visuals.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_moment, container, false);
        chipGroupPostMoment = view.findViewById(R.id.chip_group_post_moment);
        btnPostMoment = view.findViewById(R.id.btn_post_moment);
        ivClosePostMoment = view.findViewById(R.id.iv_close_post_moment);

        ivClosePostMoment.setOnClickListener(v -> this.dismiss());
        // setOnClickPostListener must be called before the user can press this button, since the
        // listener is used without a check.
        btnPostMoment.setOnClickListener(v -> {
            List<CharSequence> themes = new ArrayList<>();
            // Walks the chip group's children in order and skips non-Chip views. For example,
            // chips A, B, C with A and C checked give [A, C]; with none checked an empty list is
            // still sent.
            for (int i = 0; i < chipGroupPostMoment.getChildCount(); i++) {
                View child = chipGroupPostMoment.getChildAt(i);
                if (child instanceof Chip) {
                    Chip chip = (Chip) child;
                    if (chip.isChecked()){
                        themes.add(chip.getText());
                    }
                }
            }
            onClickPostListener.onClick(themes);
        });

        // Replays tags that were set before the view existed.
        if (!tags.isEmpty()) {
            setTags(tags);
        }

        return view;
    }

    public void setTags(List<? extends CharSequence> values) {
        this.tags = values;
        // Before onCreateView the values are only stored. Clearing the group first means repeated
        // calls replace the chips instead of adding more.
        if (chipGroupPostMoment != null) {
            chipGroupPostMoment.removeAllViews();
            for (CharSequence value : values) {
                chipGroupPostMoment.addView(createChip(value));
            }
        }
    }

    private Chip createChip(CharSequence text) {
        // Inflated against the chip group for its layout params, but not attached; setTags adds
        // it.
        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.chip_post_moment, chipGroupPostMoment, false);
        chip.setText(text);
        return chip;
    }

    public interface OnClickPostListener {
        void onClick(List<CharSequence> themes);
    }

}
