/*
 * Custom RelativeLayout that inflates frame_loading_2 into itself and starts the frame animation
 * set as the background of the image inside it. Each constructor calls init right after its super
 * constructor, so the animation is already running once the view is built.
 */
package es.rendanex.android.lineasayuda.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.rendanex.android.lineasayuda.R;

public class FrameLoading2 extends RelativeLayout {

    public FrameLoading2(Context context) {
        super(context);
        init(context);
    }

    public FrameLoading2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameLoading2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.frame_loading_2, this, true);
        // Child 0 is the inflated layout's root, because inflate attached it to this view. The
        // casts expect that root to be a RelativeLayout whose first child is an ImageView with an
        // AnimationDrawable background; any other layout shape throws ClassCastException.
        RelativeLayout parent = (RelativeLayout) getChildAt(0);
        ImageView ivLoading = (ImageView) parent.getChildAt(0);
        AnimationDrawable aDraw = (AnimationDrawable) ivLoading.getBackground();
        aDraw.start();
    }
}
