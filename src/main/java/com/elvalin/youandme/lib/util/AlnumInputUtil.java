package com.elvalin.youandme.lib.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AlnumInputUtil {

  /**
   * matches every character that is not A - Z, a - z or 0 - 9
   */
  private static final String INACTIVE_CHARS = "[^a-zA-Z0-9]";


  /**
   * Removes everything but ASCII letters and digits, e.g. "a_b-1 中" becomes "ab1". Input must be
   * non-null.
   */
  public static String stripNonAlnum( String INPUT ) throws PatternSyntaxException
  {

    Pattern pattern = Pattern.compile(INACTIVE_CHARS);
    Matcher matcher = pattern.matcher(INPUT);

    return matcher.replaceAll("");
  }

  /**
   *
   * @param field the edittext INPUT field the returned watcher works on
   * @return TextWatcher that strips non-alphanumeric characters and cuts the text at 50 characters;
   * the caller attaches it to the field
   */

  public static TextWatcher attachAlnumFilter( final EditText field )
  {

    return new TextWatcher()
    {
      private int    textLength = 0;
      int            cursorPos  = 0;

      @Override
      public void beforeTextChanged( CharSequence charSequence, int i, int i2, int i3 )
      {
      }

      @Override
      public void afterTextChanged( Editable editable )
      {
        if ( textLength > 50 )
        {
          cursorPos = field.getSelectionEnd();

          // Keeps the first 50 characters up to the cursor; e.g. 55 characters with the cursor at
          // the end leaves 50.
          editable.delete( 50, cursorPos );

          //now reset the field

          field.setText( editable.toString() );

        }


      }

      @Override
      public void onTextChanged( CharSequence charSequence, int i, int i2, int i3 )
      {

        // Overwritten further down by the full field length, so afterTextChanged compares the
        // whole text against 50.
        textLength = i2 + i3;

        String CURRENT_TEXT = field.getText().toString();

        String filtered = stripNonAlnum(CURRENT_TEXT);

        if ( !CURRENT_TEXT.equals(filtered))
        {
          // setText re-enters this watcher. On the second pass the text is already filtered, so
          // the recursion stops.
          field.setText( filtered );
        }

        //move selection to end
        field.setSelection( field.length() );
        textLength = field.length();


      }

    };
  }
}
