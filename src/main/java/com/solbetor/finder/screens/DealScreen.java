/*
 * A PromotionScreen that only reports the screen ID "DealScreen".
 */
package com.solbetor.finder.screens;

public class DealScreen extends PromotionScreen {
	@Override
	public String getID(){
		return "DealScreen";
	}
}
