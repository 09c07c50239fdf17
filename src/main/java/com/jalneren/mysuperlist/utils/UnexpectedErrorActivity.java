/*
 * Base error page whose text comes from a string resource supplied by a subclass and formatted
 * with the contact email. onCreate sets the layout and then calls setReference, which builds the
 * text. The part before the first blank line is coloured dark red. The email becomes a clickable
 * span that opens SendEmail addressed to it. The up button behaves like back.
 */
package com.jalneren.mysuperlist.utils;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.utils.activity.Reference;

public abstract class UnexpectedErrorActivity extends MslBaseFragmentActivity implements Reference {

    protected abstract int getDescriptiveTextResId();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unexpected_error_page);
        setReference();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns true only if the back press has started finishing the activity.
        return isFinishing();
    }

    @Override
    public void setReference() {
        TextView descriptiveMsgTv = (TextView)findViewById(R.id.descriptive_msg_tv);
        // The resource is expected to take the contact email as a format argument, so that the
        // email appears in the text and can be found again when the span is placed.
        String descriptiveTextStr = getString(getDescriptiveTextResId(), getString(R.string.contact_us_email));
        setDescriptiveSpanableText(descriptiveMsgTv, descriptiveTextStr);
    }
    
    protected void setDescriptiveSpanableText(TextView descriptiveMsgTv, String descriptiveTextStr) {
        
        // Create a spannable from the descriptive text
        SpannableString descriptiveSpanableString = new SpannableString(descriptiveTextStr);
        
        //Clickable span on the String contact us email
        final String contactUsEmail = getString(R.string.contact_us_email);
        
        //first paragraph in dark red
        descriptiveSpanableString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.general_dark_red)), 0, descriptiveTextStr.indexOf("\n\n"), 0);
        
        ClickableSpan contactUsClickableSpan = new ClickableSpan() {
            
            @Override
            public void onClick(View widget) {
                SendEmail.address().to(contactUsEmail, UnexpectedErrorActivity.this);
            }
        };

        // The text must contain both the email and a blank line. indexOf returns -1 when either is
        // missing, and setSpan rejects a negative start.
        int indexOfContactUs = descriptiveTextStr.indexOf(contactUsEmail);
        descriptiveSpanableString.setSpan(contactUsClickableSpan, indexOfContactUs, indexOfContactUs + contactUsEmail.length(),
                0);
        descriptiveMsgTv.setText(descriptiveSpanableString);
        // LinkMovementMethod routes taps on the ClickableSpan to its onClick; without it the email
        // is not tappable.
        descriptiveMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
