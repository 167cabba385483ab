/*
 * Helpers for styled views that build hierarchical view IDs and look up brand-specific text.
 */
package com.solbetor.finder.utils;

import DaldeVo.StyledTextViewData;

import BradeVik.IDView;
import BradeVik.StyledViewInterface;

public class StyledViewUtils
{
	public static String getUniqueID(IDView nView)
	{
		IDView theIterator=nView;
		StringBuffer theID=new StringBuffer();
		boolean stillParents=true;
		while(stillParents)
		{
			// IDs are prepended with no separator, so child "b" under parent "a" gives "ab".
			theID=theID.insert(0,theIterator.getID());
			if(theIterator instanceof StyledViewInterface&&((StyledViewInterface)theIterator).getParent() instanceof IDView)
				theIterator=(IDView)((StyledViewInterface)theIterator).getParent();
			else
				stillParents=false;
		}
		return theID.toString();
	}
	public static String getText(String originalText, int brandID)
	{
		// Spaces become underscores for the key, so "Sign In" looks up "Sign_In"; a negative
		// brandID uses the default brand, and no entry returns originalText.
		String searchString=originalText.replace(" ","_");
		if(brandID<0)
			brandID=GlobalVars.brandStyles.defaultBrand;
		UIUtils.logID(searchString+" basictext ");
		StyledTextViewData theTextData = (StyledTextViewData)UIUtils.getData(brandID,searchString);
		if(theTextData!=null)
			return theTextData.text;
		return originalText;
	}
	
	
}
