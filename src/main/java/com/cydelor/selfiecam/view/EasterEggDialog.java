/*
 * Message dialog built from caller text that shows only the confirm button, with its own label.
 */
package com.cydelor.selfiecam.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

public class EasterEggDialog extends BaseDialogFragment {
    public static EasterEggDialog newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("message", msg);
        EasterEggDialog dialog = new EasterEggDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE, unlike GONE, keeps the hidden button's space in the layout. Both calls assume
        // dialog_message contains both buttons.
        noButton.setVisibility(View.INVISIBLE);
        yesButton.setText(R.string.easter_egg_button_text);
    }
}
