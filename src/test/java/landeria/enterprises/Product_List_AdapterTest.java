/*
 * Builds Product_List_Adapter directly with two hand-made products and checks the row texts. This
 * includes decoding of HTML entities and tags, the date prefix, and reuse of a recycled row view.
 */
package landeria.enterprises;

import static landeria.enterprises.Test_Helper.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Product_List_AdapterTest {

    @After
    public void tearDown() throws Exception {
        // Drops Glide's static instance, since each Robolectric test gets a new application.
        Test_Helper.resetGlide();
    }

    /**
     * Returns a new ArrayList, because the adapter's parameters are ArrayList.
     */
    static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void rowShowsEachProductsTextsWithEntitiesDecoded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty image URLs, shared by all four image parameters, so no image server is needed.
        ArrayList<String> images = list("", "");
        // Status "1" selects the block whose Txt_Price is checked below.
        Product_List_Adapter adapter = new Product_List_Adapter(activity, list("1", "2"), list("1", "1"),
                list("Tractor &amp; Trolley", "Power Tiller"), list("45 HP", "Diesel &quot;mini&quot;"),
                images, images, images, images, list("Rs. 10", "<b>Rs. 20</b>"),
                list("2026-12-01", "2026-11-20"), list("2 years", "1 year"), "1");
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Tractor & Trolley", text(first, R.id.Txt_Crop_Name));
        assertEquals("Rs. 10", text(first, R.id.Txt_Price));

        // A recycled row shows the next product's texts.
        View second = adapter.getView(1, first, new FrameLayout(activity));
        assertEquals("Power Tiller", text(second, R.id.Txt_Crop_Name));
        // &quot; is decoded to a plain double quote.
        assertEquals("Diesel \"mini\"", text(second, R.id.Txt_Verity));
        assertEquals("1 year", text(second, R.id.warranty));
        // The <b> tags are stripped, leaving only the price text.
        assertEquals("Rs. 20", text(second, R.id.Txt_Price));
        // The date is shown after an "Updated on: " prefix.
        assertEquals("Updated on: 2026-11-20", text(second, R.id.Txt_Date));
    }
}
