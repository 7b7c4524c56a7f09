/*
 * Fetches the product catalogue as a JSON array over HTTP on a background thread and turns it into
 * one list of strings per key in Product_Keys. It then hands the eleven lists and the user status
 * to Product_List_Adapter on the UI thread. onCreate must set List_Product and User_Status before
 * it starts the thread, because Load_Products reads both. If anything fails, a toast is shown, no
 * adapter is set and the list stays empty.
 */
package landeria.enterprises;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The launcher: loads the products from ProjectConfig.Product_List off the main thread and shows
 * them through Product_List_Adapter. The user's status comes from the launching intent's extra
 * "User_Status", "0" when there is none.
 */
public class Product_List_Activity extends Activity {
    // The web service's keys, in the order of the adapter's lists.
    static final String[] Product_Keys = {"product_id", "category_id", "product_name", "product_description",
            "product_image1", "product_image2", "product_image3", "product_image4", "product_price",
            "product_date", "product_warranty"};
    ListView List_Product;
    String User_Status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);
        List_Product = findViewById(R.id.List_Product);

        User_Status = getIntent().getStringExtra("User_Status");
        if (User_Status == null) {
            User_Status = "0";
        }

        // The network call runs off the main thread because Android rejects network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Load_Products();
            }
        }).start();
    }

    void Load_Products() {
        final ArrayList<ArrayList<String>> lists = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ProjectConfig.Product_List).openConnection();
            // The "\\A" delimiter makes the whole response one token. An empty body makes next()
            // throw, and the catch below handles that.
            JSONArray products = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // The outer loop runs over keys, so lists.get(k) holds key k for every product in
            // array order; for example, 3 products give 11 lists of 3. A product that lacks any
            // key makes getString throw and fails the whole load.
            for (String key : Product_Keys) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    list.add(products.getJSONObject(i).getString(key));
                }
                lists.add(list);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Product_List_Activity.this, "Could not load the products", Toast.LENGTH_SHORT).show();
                }
            });
            // Returning here means no adapter is ever built from partly filled lists.
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Indexes 0 to 10 follow the order of Product_Keys, so reordering that array
                // changes which list each adapter parameter receives.
                List_Product.setAdapter(new Product_List_Adapter(Product_List_Activity.this, lists.get(0), lists.get(1),
                        lists.get(2), lists.get(3), lists.get(4), lists.get(5), lists.get(6), lists.get(7),
                        lists.get(8), lists.get(9), lists.get(10), User_Status));
            }
        });
    }
}
