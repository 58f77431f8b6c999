/*
 * Adapts the input dialog to SIP password entry: the header input takes at most 16 characters,
 * uses a numeric input type, and its key listener accepts only the digits and the characters '*',
 * '#' and ','.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.dialog.DtInputDialogFragment;

public final class SipPasswordDialogBuilder extends DtInputDialogFragment.Builder {
    public SipPasswordDialogBuilder(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);

        EditText text = view.findViewById(DialogR.ViewIds.dialog_header_input);
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key listener is set after the input type, and limits typed characters to exactly the
        // listed set.
        text.setKeyListener(DigitsKeyListener.getInstance("0123456789*#,"));

        return view;
    }

    /**
     * The fixed name string tells this builder apart from other DtInputDialogFragment builders.
     */
    @Override
    public String getBuilderName() {
        return "DtSipEnterPasswordExtendBuilder";
    }
}
