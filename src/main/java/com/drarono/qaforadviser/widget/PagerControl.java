/*
 * A row of four round indicators inflated from a layout, of which SetRound marks at most one as
 * selected so the selected state can drive each round's look. The constructor inflates the layout
 * and fills the indicator array before adding the view, so SetRound can only be used after
 * construction.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.R;

public class PagerControl extends LinearLayout {
	private View myView;
	private Context myContext;
	private ImageView[] Rounds;
	/**
	 * Must match the number of rounds looked up in initRound; SetRound loops over exactly this
	 * many entries.
	 */
	private final int PAGE_NUM = 4;

	public PagerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.myContext = context;
		initView();
	}

	private void initView() {
		myView = LayoutInflater.from(myContext).inflate(R.layout.widget_pager_control, null, true);
		initRound(myView);
		addView(myView);
	}

	private void initRound(View view) {
		Rounds = new ImageView[PAGE_NUM];
		Rounds[0] = (ImageView) view.findViewById(R.id.pager_control_round0_iv);
		Rounds[1] = (ImageView) view.findViewById(R.id.pager_control_round1_iv);
		Rounds[2] = (ImageView) view.findViewById(R.id.pager_control_round2_iv);
		Rounds[3] = (ImageView) view.findViewById(R.id.pager_control_round3_iv);
	}

	/**
	 * Any index outside 0 to 3, such as -1, leaves every round deselected.
	 */
	public void SetRound(int index) {
		for (int i = 0; i < PAGE_NUM; i++) {
			if (i == index) {
				Rounds[i].setSelected(true);
			} else {
				Rounds[i].setSelected(false);
			}
		}
	}
}
