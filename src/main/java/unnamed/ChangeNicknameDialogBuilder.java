/*
 * Adapts the input dialog to nickname editing: createView takes the parent builder's view, caps
 * the header input at 30 characters on one line with its text preselected, and asks for the soft
 * keyboard once the field is about to draw.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.dialog.DtInputDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 修改昵称的 DialogBuilder
 */
public final class ChangeNicknameDialogBuilder extends DtInputDialogFragment.Builder {
    public ChangeNicknameDialogBuilder(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public View createView(final Context context) {
        View view = super.createView(context);

        final EditText text = view.findViewById(DialogR.ViewIds.dialog_header_input);
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        text.setSingleLine();
        text.setMaxLines(1);
        // Selecting everything lets the user replace the current text in one keystroke.
        text.selectAll();

        // The keyboard request waits until the field is about to draw and then a further 100 ms,
        // so the field is laid out before showInput runs.
        BottomSheetUtils.doOnPreDraw(text, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                HandlerProvider.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.showSoftInput(context, text);
                    }
                }, 100);
                return null;
            }
        });

        // Uniform auto-size text exists only from API 26 (O), so older devices keep a fixed text
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            text.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }

        return view;
    }

    /**
     * The fixed name string tells this builder apart from other DtInputDialogFragment builders.
     */
    @Override
    public String getBuilderName() {
        return "DtChangeNicknameExtendBuilder";
    }
}
