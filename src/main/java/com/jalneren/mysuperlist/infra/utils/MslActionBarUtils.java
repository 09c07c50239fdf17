/*
 * Wires the list action item in an action bar menu: clicking its custom view opens the list
 * through FlowController, and its counter shows how many items the cached active list holds.
 * setupListActionMenuItem returns the counter view so that callers can refresh it later with
 * updateListActionItemCount.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.utils.activity.Font;

/**
 * This class shall hold all reusable actionBar menu items functionality such as shopping list item menu
 * 
 *
 */
public final class MslActionBarUtils {

  private MslActionBarUtils() {;}
  
  /**
   * The menu must already contain action_item_go_to_list, whose action view is a RelativeLayout
   * holding action_item_list_count; with no cached list the count starts at 0.
   */
  public static TextView setupListActionMenuItem(final Context activityContext, final Menu menu){
    final MenuItem listActionMenuItem = menu.findItem(R.id.action_item_go_to_list);
    RelativeLayout listActionMainLayout = (RelativeLayout) listActionMenuItem.getActionView();
    listActionMainLayout.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        FlowController.getInstance().openList(activityContext);
      }
    });
    final TextView listActionCounterTv = (TextView) listActionMainLayout.findViewById(R.id.action_item_list_count);
    listActionCounterTv.setTypeface(Font.roboto_regular());
    MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
    int itemsCount = list != null ? list.getItemsCount() : 0;
    updateListActionItemCount(listActionCounterTv, itemsCount);
    
    return listActionCounterTv;
  }
  
  public static void updateListActionItemCount(TextView listActionCounterTv, int itemsCount) {
    if(listActionCounterTv != null){
      listActionCounterTv.setText(String.valueOf(itemsCount));
      // The text is set even when the counter is hidden: a count of 3 shows "3", while 0 or less
      // hides the counter and frees its space.
      listActionCounterTv.setVisibility(itemsCount > 0 ? View.VISIBLE : View.GONE);
    } 
  }
}
