/*
 * Provides a TextInputLayout whose shorter constructors chain down to the three-argument one,
 * using the textInputStyle attribute as the default style. Its addView override first inspects
 * FrameLayout children, scanning nested LinearLayouts, and then hands every child to the
 * superclass unchanged.
 */
package cn.evlatia.rhinoboss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zgxnzg.rhinoboss.R;

public class BTextInputLayout extends TextInputLayout {
    private static final int DEF_STYLE_RES = R.style.Widget_Design_TextInputLayout;

    public BTextInputLayout(Context context) {
        this(context,null);
    }

    public BTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.textInputStyle);
    }

    public BTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only FrameLayout children are inspected. Inside them, LinearLayouts are matched by
        // simple class name, so any class named StartCompoundLayout is skipped.
        if(child instanceof FrameLayout){
            FrameLayout frameLayout=(FrameLayout) child;
            for(int i=0;i<frameLayout.getChildCount();i++){
                View grandSon=frameLayout.getChildAt(i);
                String className=grandSon.getClass().getSimpleName();
                if(grandSon instanceof LinearLayout&&!className.equals("StartCompoundLayout")){
                    // 遍历输入框所在布局的子视图，查找FrameLayout（结果未被使用）
                    for (int j=0;j<((ViewGroup)grandSon).getChildCount();j++){
                        boolean isFrameLayout=((ViewGroup)grandSon).getChildAt(j) instanceof FrameLayout;
                    }
                }
            }
        }
        // This runs for every child, whatever the scan above found, so the superclass still adds
        // the child in the usual way.
        super.addView(child, index, params);
    }
}
