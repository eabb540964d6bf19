/*
 * Shows text with adjustable gaps between characters. setText stores the original text and
 * rebuilds a display copy with a no-break space between each pair of characters. Each of those
 * spaces is stretched horizontally according to the spacing value, and getText returns the stored
 * original without the spaces.
 */
package pl.lorletix.vwfs.features.map.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {

  public LetterSpacingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private float spacing = .0f;

  private CharSequence text;

  public float getSpacing() {
    return this.spacing;
  }

  /**
   * This returns the unspaced text, not what is displayed.
   */
  @Override
  public CharSequence getText() {
    return text;
  }

  public void setSpacing(float spacing) {
    this.spacing = spacing;
    applySpacing();
  }

  /**
   * For example, "AB" with spacing 9 becomes "A", a no-break space and "B", and the space at index
   * 1 is scaled by (9+1)/10 = 1.0. With spacing 0 the scale is 0.1.
   */
  private void applySpacing() {
    if (text == null) return;
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      builder.append(text.charAt(i));
      if(i+1 < text.length()) {
        builder.append("\u00A0");
      }
    }
    SpannableString finalText = new SpannableString(builder.toString());
    if (builder.toString().length() > 1) {
      // The inserted spaces sit at the odd indexes 1, 3, 5 and so on, so stepping by 2 reaches
      // only them.
      for (int i = 1; i < builder.toString().length(); i += 2) {
        finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    super.setText(finalText, BufferType.SPANNABLE);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    this.text = text;
    applySpacing();
  }

}
