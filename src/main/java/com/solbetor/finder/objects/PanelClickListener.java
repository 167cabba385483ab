/*
 * Click handler that raises the Panel when it asks for that, then posts its start animation only
 * when initChange returns true.
 */
package com.solbetor.finder.objects;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
	private Panel p;

	PanelClickListener(Panel p) {
		this.p = p;
	}
	
    @Override
	public final void onClick(View v) {
		if(p.shouldBringToFront){
			p.bringToFront();
		}
		if (p.initChange()) {
			p.post(p.startAnimation);
		}
	}
}
