/*
 * Builds a station detail screen from a StationDetailEntry passed in the launching intent's
 * extras. createScreenSpecific fills the scroll view in a fixed order: an optional photo strip,
 * then an optional name, address and contact block, then opening hours, then features grouped
 * under type headers two per row. The phones array is shared state: createScreenSpecific fills it
 * so that slot i belongs to contact i, and onClick looks up the clicked button's slot to dial that
 * contact's number. onActivityResult passes a result code of 1 from request 1 back to the caller
 * and closes the screen.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.FeatureEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Favorites;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

public class StationServicesScreen extends StandardActivity implements View.OnClickListener
{
	/**
	 * Set once from the extras in createScreenSpecific; onClick reads its contacts again to get
	 * the number to dial.
	 */
	private StationDetailEntry station;
	/**
	 * Null until the station has contacts; a slot holds a button only for phone contacts shown as
	 * call buttons, and other slots stay null.
	 */
	StyledButtonView phones[];

	@Override
	protected void onCreate(Bundle extras)
	{	
		super.onCreate(extras);
		// thisAction is inherited from StandardActivity and is passed through unchanged with the
		// intent extras.
		createScreen(getIntent().getExtras(), thisAction);
	}

	@Override
	protected void createScreenSpecific(Bundle extras, Action thisAction)
	{
		// Precondition: the extras carry a Serializable StationDetailEntry under "station",
		// because every later step dereferences station without a null check.
		station = (StationDetailEntry)extras.getSerializable("station");

		topLayout.setWillNotDraw(false);
		setContentView(topLayout);

		addTabs();

		topLayout.setTitle(AppSettings.stationDetailsTitle, "StationServicesScreen", brand);
		

		// With a background image the top layout shows it; otherwise the scroll area gets a plain
		// white fill.
		if (AppSettings.hasBackgroundImage)
		{
			topLayout.setBackgroundDrawable(getBackgroundImage());
		}
		else
		{
			scrolly.setBackgroundColor(Color.WHITE);

		}

		// Clears earlier children so rebuilding the screen does not stack a second copy of the
		// content.
		scrolly.removeAllViews();
		StyledLinearLayout mainLayoutHoriz = UIUtils.addLinearToLayout(false, "stationservices_scrolly", brand, scrolly, this);

		// Looks up a brand-specific color by field name through reflection, so a brand ID of 3
		// reads R.color.background_color_3.
		try
		{
			if (AppSettings.hasBackgroundImage)
			{
				topLayout.setBackgroundDrawable(getBackgroundImage());
			}
			else
			{
				topLayout.setBackgroundColor(getResources().getColor(R.color.class.getField("background_color_" + station.getBrandID()).getInt(null)));
			}
		}
		catch (RuntimeException re)
		{
			// Runtime failures still propagate; only the checked reflection exceptions below are
			// ignored.
			throw re;
		}
		catch (Exception e)
		{

		}

		scrolly.setWillNotDraw(false);

		// Reused as the current row container by the photo, address, hours and feature sections in
		// turn.
		StyledLinearLayout horizLayout = null;

		if (AppSettings.stationDetailsShowImage)
		{
			StandardLinearLayout fullWidthVerticalLayout = UIUtils.addLinearToLayout(false, "", brand, mainLayoutHoriz, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
							Gravity.CENTER, this);

			LinearLayout mainLayoutHoriz2 = UIUtils.addLinearToLayout(false, "", brand, fullWidthVerticalLayout, new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);

			HorizontalScrollView horizScroll = new HorizontalScrollView(this);
			horizScroll.setHorizontalScrollBarEnabled(false);
			mainLayoutHoriz2.addView(horizScroll);

			horizLayout = UIUtils.addLinearToLayout(true, "stationservices_horizscrolly_horiz", brand, horizScroll, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);

			// Dimensions are in dp and are converted to pixels by density; at density 2.0 this
			// gives 20px sides and 10px top and bottom.
			horizScroll.setPadding((int) (10 * metrics.density), (int) (5 * metrics.density), (int) (10 * metrics.density), (int) (5 * metrics.density));

			PArray photos = station.getPhotoAdresses();

			if (photos != null)
			{
				for (int i = 0; i < photos.getLength(); i++)
				{
					String photoAddress = (String) photos.get(i);
					// Blank entries, as judged by VerifyFields.isNull, get no frame.
					if (!VerifyFields.isNull(photoAddress))
					{
						StyledRelativeLayout imageFrame = new StyledRelativeLayout("storephotoframe", this);
						LayoutParams simpleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

						imageFrame.setLayoutParams(simpleLP);
						imageFrame.setBackgroundResource(R.drawable.already_favorite);

						// A padding of one dp lets the frame's background drawable show as a thin
						// edge around the photo.
						int padding = (int) (metrics.density);
						imageFrame.setPadding(padding, padding, padding, padding);

						WebImageView webPhoto = new WebImageView(photoAddress, "", "StationImageDetails_" + i, this);
						simpleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						imageFrame.addView(webPhoto, simpleLP);

						horizLayout.addView(imageFrame);
					}
				}
			}
		}

		// The address block is its own horizontal row, centered, with an optional brand logo to
		// the left of the text column.
		if (AppSettings.stationDetailsShowAddress)
		{
			horizLayout = UIUtils.addLinearToLayout(true, "horiz", brand, mainLayoutHoriz, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);
			horizLayout.setGravity(Gravity.CENTER);

			((LinearLayout.LayoutParams) horizLayout.getLayoutParams()).setMargins(0, (int) (5 * metrics.density), 0, (int) (5 * metrics.density));

			if (AppSettings.usesLogoInDetailsScreens)
			{
				ImageView imgView = new ImageView(this);
				imgView.setImageResource(UIUtils.getBrandedImage("logo_medium", station.getBrandID(), this));
				imgView.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				((LinearLayout.LayoutParams) imgView.getLayoutParams()).setMargins((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
				horizLayout.addView(imgView);
			}

			StyledLinearLayout vertLayout = UIUtils.addLinearToLayout(false, "vert", brand, horizLayout, this);

			StandardTextView stationName = new StandardTextView("name", brand, this);
			stationName.setDefaultText(Favorites.getFavoritesLabel(station.getId(), station.getName(), true, this));
			// Enlarges the name by a quarter of its styled size, so 16px becomes 20px.
			stationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (stationName.getTextSize() * 1.25));
			vertLayout.addView(stationName);

			StandardTextView addressView = new StandardTextView("address", brand, this);
			addressView.setDefaultText(station.getAddress());

			vertLayout.addView(addressView);

			if (!VerifyFields.isNull(station.getAlternateAddress()))
			{
				addressView = new StandardTextView("stationalternateaddress", brand, this);
				addressView.setDefaultText(station.getAlternateAddress());
				vertLayout.addView(addressView);
			}

			addressView = new StandardTextView("city", brand, this);
			// Joins the parts as "City, State Zip" on one line.
			addressView.setDefaultText(station.getCity() + ", " + station.getState() + " " + station.getZip());
			vertLayout.addView(addressView);

			if (station.getContacts() != null)
			{
				// one slot per contact, so a button's index matches its contact in onClick
				phones = new StyledButtonView[station.getContacts().length];
				
				// add a call button or a plain text line for each contact
				for (int i = 0; i < station.getContacts().length; i++)
				{ 
						// Each line reads "Type: Number", built the same way whether it becomes a
						// button or plain text.
						String contactString = (station.getContacts()[i].getType() + ": " + station.getContacts()[i].getNumber());
	
						// A call button appears only when the setting allows it and the contact is
						// a phone; otherwise the slot in phones stays null and plain text is
						// shown.
						if (AppSettings.addressCallButton && station.getContacts()[i].isPhone())
						{
							StyledButtonView stationPhone = new StyledButtonView("phonebutton", this);
							stationPhone.setDefaultText(contactString);
	
							stationPhone.setOnClickListener(this);
							phones[i] = stationPhone;
							vertLayout.addView(phones[i]);
						}
						else
						{
							UIUtils.addTextToLayout(contactString, "contacts", brand, vertLayout, this);
						}
				}	
			}

			if (station.getDescriptions() != null)
			{
				for (int i = 0; i < station.getDescriptions().length; i++)
				{
					// Descriptions are shown as "Type: Value" text lines under the contacts.
					String contactString = (station.getDescriptions()[i].getType() + ": " + station.getDescriptions()[i].getDescriptionValue());

					UIUtils.addTextToLayout(contactString, "desc", brand, vertLayout, this);
				}
			}

			View divider = new View(this);
			// A one-dp-high, full-width grey line separates the address block from what follows.
			divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (metrics.density)));

			divider.setBackgroundColor(res.getColor(R.color.view_background_grey));
			mainLayoutHoriz.addView(divider);
		}

		// Holds the hours and features sections, with a five-dp bottom margin.
		StyledLinearLayout mainLayoutVert2 = UIUtils.addLinearToLayout(false, "vert2", brand, mainLayoutHoriz, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);

		((LinearLayout.LayoutParams) mainLayoutVert2.getLayoutParams()).setMargins(0, 0, 0, (int) (5 * metrics.density));

		// The hours header appears only when a label is configured.
		if (!VerifyFields.isNull(AppSettings.stationDetailsHours))
		{
			StandardTextView tv = new StandardTextView("hourstitle", brand, this);
			tv.setDefaultText(AppSettings.stationDetailsHours);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

			tv.setPadding((int) (10 * metrics.density), (int) (5 * metrics.density), 0, (int) (10 * metrics.density));
			mainLayoutVert2.addView(tv);
		}

		String[] hours = station.getHours();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on each view in a row makes the two views split the row's width evenly.
		lp.weight = 1;

		// Shows a single "open 24/7" line when there are no hours or the only entry equals
		// AppSettings.open247.
		if ((hours == null) || (hours.length == 0) || ((hours.length == 1) && (hours[0].equals(AppSettings.open247))))
		{
			StandardTextView open24_7 = new StandardTextView("open247", brand, this);
			open24_7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			open24_7.setPadding((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
			open24_7.setDefaultText(getString(R.string.text_open_24_7));
			open24_7.setGravity(Gravity.LEFT);
			mainLayoutVert2.addView(open24_7, lp);
		}
		else
		{
			for (int i = 0; i < hours.length; i++)
			{
				horizLayout = UIUtils.addLinearToLayout(true, "horiz", brand, mainLayoutVert2, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);

				((LinearLayout.LayoutParams) horizLayout.getLayoutParams()).setMargins((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);

				// Splits each entry at its first space, so "Mon 6-22" shows "Mon" beside "6-22";
				// with no space indexSpace is -1, the name is empty and the value is the whole
				// string.
				int indexSpace = hours[i].indexOf(' ');

				StandardTextView name = new StandardTextView("hourname", brand, this);
				name.setDefaultText(hours[i].substring(0, Math.max(indexSpace, 0)));
				name.setGravity(Gravity.LEFT);
				horizLayout.addView(name, lp);

				StandardTextView value = new StandardTextView("hour", brand, this);
				value.setDefaultText(hours[i].substring(indexSpace + 1));
				value.setGravity(Gravity.LEFT);
				horizLayout.addView(value, lp);
			}
		}

		View divider = new View(this);
		divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (metrics.density)));
		((LinearLayout.LayoutParams) divider.getLayoutParams()).setMargins(0, (int) (5 * metrics.density), 0, 0);

		divider.setBackgroundColor(res.getColor(R.color.view_background_grey));

		mainLayoutVert2.addView(divider);

		// Grouping state: the type of the last header shown, the feature's position within that
		// type, and whether the next feature starts a new row.
		String currentFeatureType = "";
		boolean bAddRow = true;
		int currentFeatureCount = 1;

		StandardTextView featureType = null;

		// getFeatures is used without a null check; entries are grouped only by runs of equal
		// type, so a type that appears in two separate runs gets two headers.
		for (int i = 0; i < station.getFeatures().getLength(); i++)
		{
			// A new type adds a header, restarts the count and forces a new row.
			if (!((FeatureEntry) station.getFeatures().get(i)).getType().equals(currentFeatureType))
			{
				featureType = new StandardTextView("featuretype", brand, this);
				featureType.setDefaultText(((FeatureEntry) station.getFeatures().get(i)).getType());
				featureType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
				featureType.setPadding((int) (10 * metrics.density), (int) (5 * metrics.density), 0, (int) (10 * metrics.density));

				mainLayoutVert2.addView(featureType);

				currentFeatureType = ((FeatureEntry) station.getFeatures().get(i)).getType();
				currentFeatureCount = 1;
				bAddRow = true;
			}

			if (bAddRow)
			{
				horizLayout = UIUtils.addLinearToLayout(true, "horiz2", brand, mainLayoutVert2, new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);
				((LinearLayout.LayoutParams) horizLayout.getLayoutParams()).setMargins((int) (10 * metrics.density), 0, (int) (10 * metrics.density), 0);
			}

			StandardTextView featureTV = new StandardTextView("featurename", brand, this);
			featureTV.setDefaultText(((FeatureEntry) station.getFeatures().get(i)).getName());
			featureTV.setGravity(Gravity.LEFT);
			horizLayout.addView(featureTV, lp);

			// Adds a divider after the last feature of a type, unless that feature is the final
			// one overall.
			if ((i + 1 != station.getFeatures().getLength()) && !((FeatureEntry) station.getFeatures().get(i + 1)).getType().equals(currentFeatureType))
			{
				divider = new View(this);
				divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (metrics.density)));
				divider.setBackgroundColor(res.getColor(R.color.view_background_grey));
				((LinearLayout.LayoutParams) divider.getLayoutParams()).setMargins(0, (int) (5 * metrics.density), 0, 0);
				mainLayoutVert2.addView(divider);
			}

			// Starts a new row after every even count: count 1 keeps the row for a second feature,
			// and count 2 forces a new row, giving two features per row.
			bAddRow = !(currentFeatureCount % 2 != 0);
			currentFeatureCount++;

		}

	}

	@Override
	public void onClick(View v)
	{
		// Finds the clicked button's slot; null slots never match, and the same index picks the
		// contact.
		for (int i = 0; i < phones.length; i++)
		{
			if (v == phones[i])
			{
				// Strips parentheses, spaces, dashes and dots, so "(555) 010-0199" becomes
				// "5550100199".
				String number = station.getContacts()[i].getNumber().replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace(".", "");
				try
				{
					// ACTION_CALL dials at once instead of opening the dialer; if starting it
					// fails, for example without call permission, the failure is logged and the
					// screen stays.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + number));
					startActivity(callIntent);

				}
				catch (Exception e)
				{
					Log.e("TAG", "Failed to invoke call", e);
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1 with result 1 is passed back; other results leave this screen open.
		if (requestCode == 1)
		{
			if (resultCode == 1)
			{
				setResult(resultCode);
				finish();
			}
		}
	}

	@Override
	public String getID()
	{
		// Returns the same name used as the screen key in setTitle.
		return "StationServicesScreen";
	}

}
