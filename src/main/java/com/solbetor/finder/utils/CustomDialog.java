package com.solbetor.finder.utils;

import android.content.Context;

import com.solbetor.finder.objects.SafeDialog;

public class CustomDialog extends SafeDialog
{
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
}
