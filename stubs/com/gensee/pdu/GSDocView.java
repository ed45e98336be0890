// Stand-in for the live-class SDK (com.gensee.*): the document board, a plain View that reports taps.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocView extends View {

	public interface OnDocViewEventListener {
		boolean onSingleClicked(GSDocView docView);

		boolean onDoubleClicked(GSDocView docView);

		boolean onEndHDirection(GSDocView docView, int arg1, int arg2);
	}

	private OnDocViewEventListener docListener;

	public GSDocView(Context context) {
		super(context);
		setClickable(true);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		docListener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// Only single taps reach the listener in this stub; the SDK's view also reports double
		// taps.
		if (docListener != null) {
			handled = docListener.onSingleClicked(this) || handled;
		}
		return handled;
	}
}
