/*
 * Screen that shows a discount description with a link to more details. Both exit handlers just
 * close it.
 */
package pl.lorletix.mobi.android.vwfs.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import res.Layouts;
import res.Strings;
import res.ViewIds;

import app.ui.helpers.TextFormatter;

public class DiscountActivity extends Activity{

    TextView discountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_discount);
        discountText = findViewById(ViewIds.discountText);
        // The description string is passed through TextFormatter.underline before it is shown.
        discountText.setText(TextFormatter.underline(getResources().getString(Strings.discount_description)));
    }

    /**
     * Public (View) handlers match the signature Android needs for android:onClick. This one hands
     * the URL from string resources to whichever app takes ACTION_VIEW.
     */
    public void onMoreClick(View v){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(Strings.discount_more_url))));
    }

    public void onCloseIconClick(View v){
        finish();
    }

    public void onVoucherButtonClick(View v){
        finish();
    }
}
