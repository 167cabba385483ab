/*
 * A dialog whose Builder collects a title, message, icon, up to three button texts and listeners,
 * an optional content view and cancel settings, then builds the dialog in create. create fills in
 * default text when nothing was set, hides the title bar when there is no title and calls
 * populateView. populateView inflates custom_dialog, styles the title and buttons using IDs
 * prefixed with the dialog id, and hides every part left unset. setID can fill the title, message
 * and button texts from brand style data keyed by the dialog id.
 */
package com.solbetor.finder.utils;

import DaldeVo.StyledTextData;

import BradeVik.StyledButtonView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.StandardTextView;

import java.text.MessageFormat;

public class CustomDialog extends SafeDialog
{
     /**
      * The themed constructor used by Builder.create with R.style.Dialog.
      */
     public CustomDialog(Context context, int theme)
     {
          super(context, theme);
     }
     
     /**
      * Standard constructor
      * @param context
      */
     public CustomDialog(Context context)
     {
          super(context);
     }

     /**
      * Fluent builder: every setter stores a value and returns this. Nothing touches the dialog
      * until create, so setters must all be called before it.
      */
     public static class Builder
     {
          private Context context;
          private String title;
          private String message, positiveText, neutralText, negativeText;
          private Drawable icon;
          private View contentView;
          /**
           * Set by setContentView even when the view passed is null. create reads this flag to
           * decide whether the default title and message are needed.
           */
          private boolean hasContentView = false;
          /**
           * cancelable starts true in both constructors. noTitleBar starts false and, once set,
           * cannot be cleared.
           */
          private boolean cancelable, noTitleBar;
          private android.content.DialogInterface.OnCancelListener cancelListener;
          /**
           * Used only to resolve the dialog background. context is used for strings, resources,
           * the inflater and display density.
           */
          private Context themeContext;
     
          /**
           * Standard constructor
           * @param context
           */
          public Builder(Context context)
          {
               this.context = context;
               this.themeContext = context;
               this.cancelable = true;
          }
     

          /**
           * Lets the background drawable come from a different context than the strings and
           * resources.
           */
          public Builder(Context context, Context themeContext)
          {
         	 this.context = context;
         	 this.themeContext = themeContext;
         	 this.cancelable = true;
          }
     
          /**
           * Set the message value
           * @param message
           * @return
           */
          public Builder setMessage(String message)
          {
               this.message = message;
               return this;
          }
     
          /**
           * Set the message value using a string resource
           */
          public Builder setMessage(int message_id)
          {
               // Overwrites any message set earlier, since each setter keeps only the last value.
               message = context.getString(message_id);
               return this;
          }
     
          /**
           * Set the message value using the styling ID
           * @param brand_id
           * @param dialog_id
           * @param params 
           * @return
           */
          public Builder setID(int brand_id, String dialog_id, String  ... params)
          {
               // A negative brand id means the default brand. When no brand styles are loaded, the
               // builder is returned unchanged. The else pairs with the inner if.
               if(brand_id<0)
             	  if(GlobalVars.brandStyles==null)
             		  return this;
             	  else
             		  brand_id = GlobalVars.brandStyles.defaultBrand;

               // Looks up five keys, dialog_id plus "_title", "_message", "_positivebutton",
               // "_neutralbutton" and "_negativebutton". Each non-empty text is run through
               // MessageFormat with params, so "Delete {0}?" with "Home" becomes "Delete Home?".
               // Keys with no entry leave the existing values as they are.
               if(GlobalVars.brandStyles!=null)
               {
                    StyledTextData std = (StyledTextData)UIUtils.getData(brand_id, dialog_id+"_title");
                    String text = "";
                    if(std!=null && !VerifyFields.isNull(std.text))
                    {
                 	   text = std.text;
                 	   if(params!=null)
                 		   text = MessageFormat.format(text, (Object[])params);
                 	   setTitle(text);
                    }
                    // Logs whatever text holds. When a key had no entry, this is the previous
                    // key's text or an empty string.
                    UIUtils.logID(dialog_id+"_title label "+text);
                    std = (StyledTextData)UIUtils.getData(brand_id, dialog_id+"_message");
                    if(std!=null && !VerifyFields.isNull(std.text))
                    {
                 	   text = std.text;
                 	   if(params!=null)
                 		   text = MessageFormat.format(text, (Object[])params);
                 	   setMessage(text);
                    }
                    UIUtils.logID(dialog_id+"_message label "+text);
                    std = (StyledTextData)UIUtils.getData(brand_id, dialog_id+"_positivebutton");
                    if(std!=null && !VerifyFields.isNull(std.text))
                    {
                 	   text = std.text;
                 	   if(params!=null)
                 		   text = MessageFormat.format(text, (Object[])params);
                 	   // Only the button text is set here. The listener keeps whatever
                 	   // setPositiveButton stored, and a button with text but no listener is shown
                 	   // without a click handler.
                 	   positiveText = text;
                    }
                    UIUtils.logID(dialog_id+"_positivebutton button "+text);
                    std = (StyledTextData)UIUtils.getData(brand_id, dialog_id+"_neutralbutton");
                    if(std!=null && !VerifyFields.isNull(std.text))
                    {
                 	   text = std.text;
                 	   if(params!=null)
                 		   text = MessageFormat.format(text, (Object[])params);
                 	   neutralText = text;
                    }
                    UIUtils.logID(dialog_id+"_neutralbutton button "+text);
                    std = (StyledTextData)UIUtils.getData(brand_id, dialog_id+"_negativebutton");
                    if(std!=null && !VerifyFields.isNull(std.text))
                    {
                 	   text = std.text;
                 	   if(params!=null)
                 		   text = MessageFormat.format(text, (Object[])params);
                 	   negativeText = text;
                    }    
                    UIUtils.logID(dialog_id+"_negativebutton button "+text);
               }

               return this;
          }
     
          /**
           * Set the icon value using a resource ID
           * @param icon_id
           * @return
           */
          public Builder setIcon(int icon_id)
          {
               // Loads the drawable from context's resources.
               icon = context.getResources().getDrawable(icon_id);
               return this;
          }
     
          /**
           * Set the icon value using a drawable
           * @param icon
           * @return
           */
          public Builder setIcon(Drawable icon)
          {
               this.icon = icon;
               return this;
          }
     
          /**
           * Set the title using a resource ID
           * @param title_id
           * @return
           */
          public Builder setTitle(int title_id)
          {
               title = context.getString(title_id);
               return this;
          }
     
          /**
           * Set the title using a string
           * @param title
           * @return
           */
          public Builder setTitle(String title)
          {
               this.title = title;
               return this;
          }
     
          /**
           * Use the provided view as the content view instead of the message
           * @param contentView
           * @return
           */
          public Builder setContentView(View contentView)
          {
               // In populateView the message takes priority, so this view is shown only when no
               // message was set.
               this.contentView = contentView;
               hasContentView = true;
               return this;
          }
     
          /**
           * Setup the positive button with string ref and listener
           * @param positive_text_id
           * @param listener
           * @return
           */
          public Builder setPositiveButton(int positive_text_id, android.content.DialogInterface.OnClickListener listener)
          {
               return setPositiveButton(context.getString(positive_text_id), listener);
          }
     
          /**
           * Setup the positive button with string and listener
           * @param positive_text
           * @param listener
           * @return
           */
          public Builder setPositiveButton(String positive_text, android.content.DialogInterface.OnClickListener listener)
          {
               // Non-null text makes the button visible. The listener is attached only when it is
               // also non-null.
               positiveText = positive_text;
               positiveListener = listener;
          
               return this;
          }
     
          /**
           * Setup the neutral button with string ref and listener
           * @param neutral_text_id
           * @param listener
           * @return
           */
          public Builder setNeutralButton(int neutral_text_id, android.content.DialogInterface.OnClickListener listener)
          {
               return setNeutralButton(context.getString(neutral_text_id), listener);
          }
     
          /**
           * Setup the neutral button with string and listener
           * @param neutral_text
           * @param listener
           * @return
           */
          public Builder setNeutralButton(String neutral_text, android.content.DialogInterface.OnClickListener listener)
          {
               neutralText = neutral_text;
               neutralListener = listener;
          
               return this;
          }
     
          /**
           * Setup the negative button with string ref and listener
           * @param negative_text_id
           * @param listener
           * @return
           */
          public Builder setNegativeButton(int negative_text_id, android.content.DialogInterface.OnClickListener listener)
          {
               return setNegativeButton(context.getString(negative_text_id), listener);
          }
     
          /**
           * Setup the negative button with string and listener
           * @param negative_text
           * @param listener
           * @return
           */
          public Builder setNegativeButton(String negative_text, android.content.DialogInterface.OnClickListener listener)
          {
               negativeText = negative_text;
               negativeListener = listener;
          
               return this;
          }
     
          /**
           * Set whether the dialog is cancelable or not
           * @param cancelable
           * @return
           */
          public Builder setCancelable(boolean cancelable)
          {
               this.cancelable = cancelable;
               return this;
          }
     
          /**
           * Set the dialog to have no title bar
           * @return
           */
          public Builder noTitleBar()
          {
               noTitleBar = true;
               return this;
          }
     
          /**
           * Add a cancel listener
           * @param cancelListener
           * @return
           */
          public Builder setOnCancelListener(android.content.DialogInterface.OnCancelListener cancelListener)
          {
               this.cancelListener = cancelListener;
               return this;
          }
     
          /**
           * Read only in populateView, where each listener is wrapped in a button listener
           * together with this builder and the dialog.
           */
          android.content.DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
          /**
           * Prefix for the style IDs of the buttons and the title. create() passes "", which gives
           * IDs such as "PositiveButton".
           */
          private String dialogId;
          /**
           * Create the custom dialog
           */
          public CustomDialog create()
          {
               return create(false, "");
          }
          public CustomDialog create(String dialog_id)
          {
         	 return create(false, dialog_id);
          }
     
          /**
           * keyguard switches the background key tag from "progress_dialog" to
           * "overridden_progress_dialog".
           */
          public CustomDialog create(boolean keyguard, String dialog_id)
          {
               // instantiate the dialog with the custom theme
               CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
               // Must be stored before populateView runs, because populateView reads the field
               // rather than a parameter.
               dialogId = dialog_id;
          
               // Defaults are used only when the title and message are both empty and no content
               // view was set.
               if(VerifyFields.isNull(title) && VerifyFields.isNull(message) && !hasContentView)
               {
                    // Nothing has been set so use default options
                    setTitle(AppSettings.customDialogDefaultTitle);
                    setMessage(AppSettings.customDialogDefaultMessage);
               }
          
               // This also covers a title cleared to empty, not just one never set.
               if(VerifyFields.isNull(title))
                    // No title so no title bar
                    noTitleBar();
          
               dialog.setOnKeyListener(new SearchMenuKeyListener());
          
               // populateView returns the same instance it was given, so the cast back to
               // CustomDialog holds.
               dialog = (CustomDialog)populateView(dialog, keyguard);

               return dialog;
          }
     
          /**
           * Create the view for the dialog and set it on the dialog
           * given to this method
           * @param dialog
           * @return
           */
          private SafeDialog populateView(SafeDialog dialog, boolean keyguard)
          {
               // Inflated with no parent; the layout parameters are supplied when the view is
               // added to the dialog.
               LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               View layout = inflater.inflate(R.layout.custom_dialog, null);
          
               // Set the background for the dialog (with a key tag)
               String bg_key_tag = keyguard ? "overridden_progress_dialog" : "progress_dialog";
               layout.setBackgroundDrawable(UIUtils.getLayeredDrawable(themeContext, bg_key_tag, AppSettings.progressDialogDrawable, AppSettings.progressDialogColours, AppSettings.progressDialogReferenceDrawable, false));
          
               // Each button gets its style ID and style before its text, and any button without
               // text is hidden further down.
               StyledButtonView positiveButton = (StyledButtonView)layout.findViewById(R.id.Button_Positive);
               positiveButton.setID(dialogId+"PositiveButton");
               positiveButton.applyStyle();
               StyledButtonView neutralButton = (StyledButtonView)layout.findViewById(R.id.Button_Neutral);
               neutralButton.setID(dialogId+"NeutralButton");
               neutralButton.applyStyle();
               StyledButtonView negativeButton = (StyledButtonView)layout.findViewById(R.id.Button_Negative);
               negativeButton.setID(dialogId+"NegativeButton");
               negativeButton.applyStyle();
               dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          
               // Set the title
               StandardTextView titleText = (StandardTextView)layout.findViewById(R.id.CustomDialogTitle);
               // title may be null here when no title was set; the title bar is then hidden below.
               titleText.setDefaultText(title);
               titleText.setID(dialogId+"Title");
               titleText.applyStyle();
          
               // Set the icon
               if(icon != null) 
               {
                    ImageView iconImage = (ImageView)layout.findViewById(R.id.Icon);
                    iconImage.setImageDrawable(icon);
               }
               else
                    ((ImageView)layout.findViewById(R.id.Icon)).setVisibility(View.GONE);
          
               // Setup the positive button
               if(positiveText != null)
               {
                    positiveButton.setDefaultText(positiveText);
                    if(positiveListener != null)
                    {
                 	   // The wrapper receives the builder and the dialog, not the listener itself.
                 	   positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
                    }
               }
               else
                    positiveButton.setVisibility(View.GONE);
          
               // Setup the neutral button
               if(neutralText != null)
               {
                    neutralButton.setDefaultText(neutralText);
                    if(neutralListener != null)
                    {
                 	   neutralButton.setOnClickListener(new NeutralButtonListener(this, dialog));
                    }
               }
               else
                    neutralButton.setVisibility(View.GONE);
          
               // Setup the negative button
               if(negativeText != null)
               {
                    negativeButton.setDefaultText(negativeText);
                    if(negativeListener != null)
                    {
                 	   negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
                    }
               }
               else
                    negativeButton.setVisibility(View.GONE);
          
               // Setup the content
               if(message != null)
                    ((StandardTextView)layout.findViewById(R.id.Message)).setDefaultText(message);
               else if(contentView != null)
               {
                    ((RelativeLayout)layout.findViewById(R.id.ContentView)).removeAllViews();
                    ((RelativeLayout)layout.findViewById(R.id.ContentView)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
               }
          
               // Converts 2 dp to pixels with truncation: density 1.5 gives 3 px and density 0.75
               // gives 1 px.
               int px = (int)(2 * context.getResources().getDisplayMetrics().density);
               layout.setPadding(px, px, px, px);
          
               dialog.setContentView(layout);
               // Applies the builder's flag, which defaults to true.
               dialog.setCancelable(cancelable);
          
               // The title bar is hidden after the layout is set, so only its visibility changes.
               if(noTitleBar)
                    ((RelativeLayout)layout.findViewById(R.id.TitleBar)).setVisibility(View.GONE);
          
               // The dialog's own cancel listener is left untouched unless one was supplied.
               if(cancelListener != null)
                    dialog.setOnCancelListener(cancelListener);
          
               return dialog;
          }
     }
}
