/*
 * Shows a full-screen popup built from the popwindow_dialog layout, with a title, content text and
 * ok/cancel texts. The constructor first sets the window's size, focus and background, then
 * inflates the layout and wires its listeners. Clicking ok or cancel forwards to the Listener
 * passed to setListener, and touching popwin outside the center panel dismisses the popup. Callers
 * fill in the texts through the set...Txt methods after construction.
 */
package com.drarono.qaforadviser.view.my.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;

/**
 * Full-screen popup whose texts are set by the caller and whose button clicks are forwarded to a
 * Listener.
 */
public class ShowPopup extends PopupWindow {

	private TextView title;
	private LinearLayout center;
	private TextView content;
	private TextView ok;

	/**
	 * Callback for the two buttons; nothing in this class dismisses the popup on a click, so an
	 * implementation must call dismiss itself if it wants that.
	 */
	public interface Listener {
		void setOkListener();

		void setCancalListener();
	}

	private TextView cancal;
	private Context mContext;

	public ShowPopup(Context context) {
		super(context);
		this.mContext = context;
		setProperty();
		// setProperty runs before initView, so the size and background are in place before
		// setContentView attaches the inflated layout.
		initView();
	}

	private void initView() {
		View view = View.inflate(mContext, R.layout.popwindow_dialog, null);
		RelativeLayout popwin = (RelativeLayout) view.findViewById(R.id.popwin);
		center = (LinearLayout) view.findViewById(R.id.center);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		ok = (TextView) view.findViewById(R.id.ok);
		cancal = (TextView) view.findViewById(R.id.cancal);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.setOkListener();
				}
			}
		});
		cancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.setCancalListener();
				}
			}
		});
		// Event coordinates are checked against center's left, top, right and bottom; a touch
		// beyond any edge dismisses. Returning true in every case means popwin consumes all its
		// touches, including those inside center.
		popwin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float tX = event.getX();
				float tY = event.getY();
				if (tX > center.getRight() || tX < center.getLeft() || tY < center.getTop() || tY > center.getBottom()) {
					dismiss();
				}
				return true;
			}
		});

		setContentView(view);
	}

	private void setProperty() {
		// The window and its dim background cover the whole screen.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable and outside-touchable together let the popup take key focus and receive
		// touches outside its content.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xe0000000));
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Only replaces the field, so later setTitleTxt calls write to the given view; the view is not
	 * added to the popup's layout. The other TextView setters behave the same way.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}

	public void setTitleTxt(String strTitle) {
		title.setText(strTitle);
	}

	public void setContentTxt(String strContent) {
		content.setText(strContent);
	}

	public void setOkTxt(String strOk) {
		ok.setText(strOk);
	}

	public void setCancalTxt(String strCanc) {
		cancal.setText(strCanc);
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public TextView getOk() {
		return ok;
	}

	public void setOk(TextView ok) {
		this.ok = ok;
	}

	public TextView getCancal() {
		return cancal;
	}

	public void setCancal(TextView cancal) {
		this.cancal = cancal;
	}

	/**
	 * Stays null until setListener is called; until then ok and cancel clicks do nothing.
	 */
	private Listener mListener;

	public void setListener(Listener l) {
		mListener = l;
	}
}
