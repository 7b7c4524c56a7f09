package landeria.enterprises;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one product's name, description and its four images side by side in a horizontal
 * slider, from the extras that Product_List_Adapter puts on the intent.
 */
public class Slider_Image extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_image);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.Txt_Crop_Name)).setText("" + Html.fromHtml(intent.getStringExtra("Name")));
        ((TextView) findViewById(R.id.Txt_Verity)).setText("" + Html.fromHtml(intent.getStringExtra("Description")));

        Glide.with(this).load(intent.getStringExtra("Image1")).into((ImageView) findViewById(R.id.Img1));
        Glide.with(this).load(intent.getStringExtra("Image2")).into((ImageView) findViewById(R.id.Img2));
        Glide.with(this).load(intent.getStringExtra("Image3")).into((ImageView) findViewById(R.id.Img3));
        Glide.with(this).load(intent.getStringExtra("Image4")).into((ImageView) findViewById(R.id.Img4));
    }
}
