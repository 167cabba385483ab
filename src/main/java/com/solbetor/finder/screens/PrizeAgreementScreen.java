/*
 * An AgreementScreen whose doExtra just runs the parent's, identified as PrizeAgreementScreen.
 */
package com.solbetor.finder.screens;

public class PrizeAgreementScreen extends AgreementScreen{

	@Override
	public void doExtra()	{
		super.doExtra();
	}
	
	@Override
	public String getID() {
		return "PrizeAgreementScreen";
	}
}
