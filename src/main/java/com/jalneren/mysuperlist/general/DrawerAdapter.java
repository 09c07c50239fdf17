/*
 * Builds the rows of a navigation drawer from a list of string resource IDs. getView inflates a
 * separator layout for the separator ID, and otherwise a text row whose label is that resource's
 * string in Roboto Light and whose icon is chosen by a switch on the same ID. The machine-mode row
 * has its icon cleared and instead names the server the app currently points to, by comparing the
 * URL from HttpUrl with known constants. Each returned view carries its resource ID as its tag.
 */
package com.jalneren.mysuperlist.general;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.utils.HttpUrl;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<Integer> {

    private static String COLOR_TITLE = "#45c64a";

    /**
     * getView indexes this list by position, so its order is the drawer's row order.
     */
    private List<Integer> mValues;
    private Context mContext;

    public DrawerAdapter(Context context, int textViewResourceId, List<Integer> values) {
        super(context, textViewResourceId, values);
        this.mContext = context;
        this.mValues = values;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // convertView is never reused: every call inflates a fresh layout, so separator and item
        // rows never receive each other's recycled view.
        View view;
        Integer resourceId = mValues.get(position);

        if (resourceId == R.string.separator) {
            view = View.inflate(getContext(), R.layout.menu_left_separator, null);
        } else {
            view = View.inflate(getContext(), R.layout.drawer_item_test, null);
            TextView tv = (TextView) view.findViewById(R.id.drawer_item_tv);
            // Each non-separator entry is used directly as the string resource ID for the row's
            // label.
            String text = mContext.getString(resourceId);
            tv.setText(text);
            tv.setTypeface(Font.roboto_light());
            tv.setVisibility(View.VISIBLE);

            ImageView arrow = (ImageView) view.findViewById(R.id.drawer_item_icon_iv);
            arrow.setVisibility(View.VISIBLE);

            // An ID matched by no case keeps whatever icon the item layout defines, and the icon
            // view has already been made visible above.
            switch (resourceId) {
                case R.string.about_us:
                    arrow.setImageResource(R.drawable.menu_left_about_us_selector);
                    break;
                case R.string.rate_us:
                    arrow.setImageResource(R.drawable.menu_left_rate_us_selector);
                    break;
                case R.string.drawer_need_help:
                    arrow.setImageResource(R.drawable.menu_left_need_help_selector);
                    break;
                case R.string.drawer_contact_us:
                    arrow.setImageResource(R.drawable.menu_left_contact_us_selector);
                    break;
                case R.string.drawer_create_new_list:
                    arrow.setImageResource(R.drawable.menu_left_create_new_list_selector);
                    break;
                case R.string.drawer_sign_in_register:
                    arrow.setImageResource(R.drawable.menu_sign_in);
                    break;
                case R.string.drawer_all_lists:
                    arrow.setImageResource(R.drawable.menu_left_all_list_selector);
                    break;
                case R.string.drawer_home:
                    arrow.setImageResource(R.drawable.menu_left_home_selector);
                    break;
                case R.string.drawer_tc:
                    arrow.setImageResource(R.drawable.menu_left_tc_selector);
                    break;
                case R.string.drawer_privacy_policy:
                    arrow.setImageResource(R.drawable.menu_left_privacy_selector);
                    break;
                case R.string.drawer_machine_mode: {
                    // Passing 0 clears the icon, so the machine-mode row shows text only.
                    arrow.setImageResource(0);
                    // The URL is compared with four server constants and the label set above is
                    // replaced; for example, a URL equal to MOBILE_QA shows drawer_qa, and any URL
                    // matching none of them shows drawer_unknown_server.
                    String serverUrl = HttpUrl.getInstance().getUrl(false);
                    if (serverUrl.equals(MslConstants.REST.URL.MOBILE_DEV))
                        tv.setText(mContext.getString(R.string.drawer_you_are_developer));
                    else if (serverUrl.equals(MslConstants.REST.URL.MOBILE_QA))
                        tv.setText(mContext.getString(R.string.drawer_qa));
                    else if (serverUrl.equals(MslConstants.REST.URL.MOBILE_QA2))
                        tv.setText(mContext.getString(R.string.drawer_qa2));
                    else if (serverUrl.equals(MslConstants.REST.URL.MOBILE2))
                        tv.setText(mContext.getString(R.string.drawer_production));
                    else
                        tv.setText(mContext.getString(R.string.drawer_unknown_server));
                    break;
                }
            }
        }

        // The tag lets code holding only the view tell which entry it shows.
        view.setTag(resourceId);

        return view;
    }

    public class ItemViewHolder {
        public Integer ResourceId;
        ImageView mIcon, mArrow;
        TextView mText;
    }
}
