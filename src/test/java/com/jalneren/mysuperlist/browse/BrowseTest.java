/*
 * Walks the browse flow from a signed-in home: the departments list, then a department's shelves,
 * then a shelf's products. Tapping a department keeps the same activity and makes its shelves
 * container visible. Tapping a shelf starts a new activity, which AppHost.follow picks up.
 */
package com.jalneren.mysuperlist.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Browse: the departments of the planogram, a department's shelves, a shelf's products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    @Test
    public void departmentOpensItsShelvesAndAShelfItsProducts() throws Exception {
        Activity home = AppHost.home("browse@example.com");
        home.findViewById(R.id.browse_layout).performClick();
        final Activity browse = AppHost.follow(home);
        AppHost.shows(browse, "Dairy & Eggs");
        assertEquals("Departments", ((AppCompatActivity) browse).getSupportActionBar().getTitle().toString());

        AppHost.tap(browse, "Dairy & Eggs");
        AppHost.shows(browse, "Cheese");
        // The shelves open inside the browse activity itself, which is why the shelf below is
        // tapped on browse without a follow first.
        assertEquals(View.VISIBLE, browse.findViewById(R.id.frame_container_shelves_list).getVisibility());

        AppHost.tap(browse, "Milk");
        Activity shelf = AppHost.follow(browse);
        AppHost.shows(shelf, "Value Semi Skimmed Milk 4 Pints");
        AppHost.screenshot(shelf, "browse-shelf");
        assertNotNull(AppHost.text(shelf.getWindow().getDecorView(), "Whole Milk 2 Pints"));
        // The shelf title carries its product count in parentheses, so it reads 3 for this shelf.
        assertEquals("Milk (3)", ((AppCompatActivity) shelf).getSupportActionBar().getTitle().toString());
    }
}
