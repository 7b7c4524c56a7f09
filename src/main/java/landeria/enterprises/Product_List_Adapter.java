/*
 * Shows each product of a catalog as a row in an Android list and wires the row's taps to an image
 * viewer, a price request and a share action. The caller passes eleven parallel string lists, and
 * a row's position indexes all of them. getCount takes the row count from the id list. getView
 * reads the name, description, image, price, date and warranty lists at that position, then loads
 * the four images with Glide. The image taps open Slider_Image. The ask-price button and the share
 * icon download the first image, write it to the media store and send it with the product text
 * through a chooser aimed at the com.whatsapp package.
 */
package landeria.enterprises;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("DefaultLocale")
public class Product_List_Adapter extends BaseAdapter {
    TextView Txt_CName,TxtVerity;
    private LayoutInflater layoutInflater;
    /**
     * The lists are parallel, so the entry at index i in each describes the same product. Every
     * list that getView reads must be at least as long as Product_Id_List, or get(position) throws
     * IndexOutOfBoundsException for the last rows.
     */
    private ArrayList<String> Product_Id_List,Category_Id_List,Product_Name_List,
            Product_Description_List,Product_Image1_List,Product_Image2_List,Product_Image3_List,
            Product_Image4_List,Product_Price_List,Product_Date_List,Product_Warranty_List;
    Activity activity;
    String User_Status;
    /**
     * These two values are passed to every RoundedCornersTransformation built in getView. Because
     * they are public static, changing them affects every adapter instance from its next image
     * load onward.
     */
    public static int sCorner = 7;
    public static int sMargin = 1;
    /**
     * Image1 to Image4 are fields shared by all rows. Each image tap overwrites all four with the
     * tapped row's addresses before building the intent, so they only ever hold the values from
     * the latest tap.
     */
    String CName,Name,Remark,Current_Date,Mobile_No,Address,Id,Img,Image1,Image2,Image3,Image4,Verity,C_Name;
    SQLiteAdapter sqLiteAdapter;
    ProgressDialog pDialog;
    Dialog dialog;

    ProgressDialog progressDialog;
    private Typeface tf;

    String productname,product_desc;

    /**
     * The ask-price callback turns this into the jid extra by removing the plus sign and appending
     * the messaging domain.
     */
    String phonestr = "+911234567890";

    /**
     * The constructor stores the caller's list objects themselves. Later changes the caller makes
     * to those lists show up the next time getView reads them.
     */
    public Product_List_Adapter(Activity activity, ArrayList<String> product_Id_List, ArrayList<String> category_Id_List, ArrayList<String> product_Name_List
            , ArrayList<String> product_Description_List, ArrayList<String> product_Image1_List, ArrayList<String> product_Image2_List
            , ArrayList<String> product_Image3_List, ArrayList<String> product_Image4_List, ArrayList<String> product_Price_List
            , ArrayList<String> product_Date_List, ArrayList<String> product_Warranty_List,String user_Status) {
        this.activity = activity;
        Product_Id_List = product_Id_List;
        Category_Id_List = category_Id_List;
        Product_Name_List = product_Name_List;
        Product_Description_List = product_Description_List;
        Product_Image1_List = product_Image1_List;
        Product_Image2_List = product_Image2_List;
        Product_Image3_List = product_Image3_List;
        Product_Image4_List = product_Image4_List;
        Product_Price_List = product_Price_List;
        Product_Date_List = product_Date_List;
        Product_Warranty_List = product_Warranty_List;
        User_Status = user_Status;
        // The inflater is fetched once here and reused for every row that has no view to recycle.
        layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The id list alone decides how many rows exist. The other lists are never checked against
        // this count.
        return Product_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the boxed position, not a product, so callers of getItem get an Integer
        // equal to the index they passed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The font is loaded from the assets on every getView call and applied only to rows
        // inflated during that call.
        tf = Typeface.createFromAsset(activity.getAssets(), "Calibri.ttf");

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Current_Date = sdf.format(c.getTime());

        ViewHolderItem viewHolder;

        // A null convertView means the list has no row to recycle. Only then is the layout
        // inflated and its views looked up, and the holder is kept as the view's tag for later
        // reuse.
        if (convertView == null){

            convertView = layoutInflater.inflate(R.layout.product, null);

            viewHolder = new ViewHolderItem();

            viewHolder.Txt_Crop_Name = convertView.findViewById(R.id.Txt_Crop_Name);
            viewHolder.Txt_Crop_Name.setTypeface(tf);

            viewHolder.Txt_Verity = convertView.findViewById(R.id.Txt_Verity);
            viewHolder.Txt_Verity.setTypeface(tf);

            viewHolder.Txt_Date = convertView.findViewById(R.id.Txt_Date);
            viewHolder.Warranty = convertView.findViewById(R.id.warranty);
            viewHolder.Txt_Date.setTypeface(tf);
            viewHolder.Warranty.setTypeface(tf);

            viewHolder.Txt_Price = convertView.findViewById(R.id.Txt_Price);
            viewHolder.Txt_Price.setTypeface(tf);

            viewHolder.Btn_Ask_Price = convertView.findViewById(R.id.Btn_Ask_Price);
            viewHolder.Btn_Ask_Price.setTypeface(tf);

            viewHolder.Img_Main = convertView.findViewById(R.id.Img_Main);
            viewHolder.Img1 = convertView.findViewById(R.id.Img1);
            viewHolder.Img2 = convertView.findViewById(R.id.Img2);
            viewHolder.Img3 = convertView.findViewById(R.id.Img3);
            viewHolder.Img4 = convertView.findViewById(R.id.Img4);

            viewHolder.Img_Share = convertView.findViewById(R.id.Img_Share);

            viewHolder.Linear_Price = convertView.findViewById(R.id.Linear_Price);
            viewHolder.Linear_Price1 = convertView.findViewById(R.id.Linear_Price1);

            // The price layout choice is made only at inflation. This holds for recycled rows
            // because User_Status is fixed for the adapter's lifetime, so every row gets the same
            // choice. The value "1" shows Linear_Price and any other value shows Linear_Price1.
            if (User_Status.equals("1")){
                viewHolder.Linear_Price.setVisibility(View.VISIBLE);
                viewHolder.Linear_Price1.setVisibility(View.GONE);
            } else {
                viewHolder.Linear_Price.setVisibility(View.GONE);
                viewHolder.Linear_Price1.setVisibility(View.VISIBLE);
            }

            convertView.setTag(viewHolder);

        } else {

            // A recycled row still shows the previous product's text and images until the setters
            // and Glide loads below replace them.
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Listeners are set again on every getView, recycled or not, so that each one captures the
        // current position. A listener kept from inflation would open the product the row showed
        // first.
        viewHolder.Img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image1 = Product_Image1_List.get(position);
                Image2 = Product_Image2_List.get(position);
                Image3 = Product_Image3_List.get(position);
                Image4 = Product_Image4_List.get(position);
                String name = Product_Name_List.get(position);
                String desc = Product_Description_List.get(position);
                Intent intent = new Intent(activity, Slider_Image.class);
                intent.putExtra("Image1",Image1);
                intent.putExtra("Image2",Image2);
                intent.putExtra("Image3",Image3);
                intent.putExtra("Image4",Image4);
                intent.putExtra("Name",name);
                intent.putExtra("Description",desc);
                activity.startActivity(intent);
            }
        });

        viewHolder.Img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image1 = Product_Image1_List.get(position);
                Image2 = Product_Image2_List.get(position);
                Image3 = Product_Image3_List.get(position);
                Image4 = Product_Image4_List.get(position);
                String name = Product_Name_List.get(position);
                String desc = Product_Description_List.get(position);
                Intent intent = new Intent(activity, Slider_Image.class);
                intent.putExtra("Image1",Image1);
                intent.putExtra("Image2",Image2);
                intent.putExtra("Image3",Image3);
                intent.putExtra("Image4",Image4);
                intent.putExtra("Name",name);
                intent.putExtra("Description",desc);
                activity.startActivity(intent);
            }
        });

        viewHolder.Img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image1 = Product_Image1_List.get(position);
                Image2 = Product_Image2_List.get(position);
                Image3 = Product_Image3_List.get(position);
                Image4 = Product_Image4_List.get(position);
                String name = Product_Name_List.get(position);
                String desc = Product_Description_List.get(position);
                Intent intent = new Intent(activity, Slider_Image.class);
                intent.putExtra("Image1",Image1);
                intent.putExtra("Image2",Image2);
                intent.putExtra("Image3",Image3);
                intent.putExtra("Image4",Image4);
                intent.putExtra("Name",name);
                intent.putExtra("Description",desc);
                activity.startActivity(intent);
            }
        });

        viewHolder.Img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image1 = Product_Image1_List.get(position);
                Image2 = Product_Image2_List.get(position);
                Image3 = Product_Image3_List.get(position);
                Image4 = Product_Image4_List.get(position);
                String name = Product_Name_List.get(position);
                String desc = Product_Description_List.get(position);
                Intent intent = new Intent(activity, Slider_Image.class);
                intent.putExtra("Image1",Image1);
                intent.putExtra("Image2",Image2);
                intent.putExtra("Image3",Image3);
                intent.putExtra("Image4",Image4);
                intent.putExtra("Name",name);
                intent.putExtra("Description",desc);
                activity.startActivity(intent);
            }
        });

        // Prepending an empty string makes the Spanned result from Html.fromHtml plain text. Any
        // markup in the product name is rendered and then dropped.
        viewHolder.Txt_Crop_Name.setText(""+ Html.fromHtml(Product_Name_List.get(position)));

        String desc = Product_Description_List.get(position);
        String warranty = Product_Warranty_List.get(position);
        viewHolder.Txt_Verity.setText(""+ Html.fromHtml(desc));
        viewHolder.Warranty.setText(""+ Html.fromHtml(warranty));
        viewHolder.Txt_Price.setText(""+ Html.fromHtml(Product_Price_List.get(position)));
        // The prefix passes through Html.fromHtml together with the date. A date of 2024-05-01
        // shows as "Updated on: 2024-05-01".
        viewHolder.Txt_Date.setText(""+ Html.fromHtml("Updated on: "+Product_Date_List.get(position)));

        // Img_Main and Img1 both load the first image address. The main picture therefore repeats
        // the first thumbnail.
        Glide.with(activity)
                .load(Product_Image1_List.get(position))
                .bitmapTransform(new RoundedCornersTransformation(activity, sCorner, sMargin))
                .into(viewHolder.Img_Main);

        Glide.with(activity)
                .load(Product_Image1_List.get(position))
                .bitmapTransform(new RoundedCornersTransformation(activity, sCorner, sMargin))
                .into(viewHolder.Img1);

        Glide.with(activity)
                .load(Product_Image2_List.get(position))
                .bitmapTransform(new RoundedCornersTransformation(activity, sCorner, sMargin))
                .into(viewHolder.Img2);

        Glide.with(activity)
                .load(Product_Image3_List.get(position))
                .bitmapTransform(new RoundedCornersTransformation(activity, sCorner, sMargin))
                .into(viewHolder.Img3);

        Glide.with(activity)
                .load(Product_Image4_List.get(position))
                .bitmapTransform(new RoundedCornersTransformation(activity, sCorner, sMargin))
                .into(viewHolder.Img4);

        // The main image, like each of the four thumbnails, opens Slider_Image with the same six
        // extras. The viewer gets no hint of which picture was tapped.
        viewHolder.Img_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image1 = Product_Image1_List.get(position);
                Image2 = Product_Image2_List.get(position);
                Image3 = Product_Image3_List.get(position);
                Image4 = Product_Image4_List.get(position);
                String name = Product_Name_List.get(position);
                String desc = Product_Description_List.get(position);
                Intent intent = new Intent(activity, Slider_Image.class);
                intent.putExtra("Image1",Image1);
                intent.putExtra("Image2",Image2);
                intent.putExtra("Image3",Image3);
                intent.putExtra("Image4",Image4);
                intent.putExtra("Name",name);
                intent.putExtra("Description",desc);
                activity.startActivity(intent);
            }
        });

        viewHolder.Btn_Ask_Price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap keeps its own dialog, which its own Glide callbacks dismiss.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                // Name and description are this tap's own, so a later tap on another row can't
                // change what this callback sends.
                final String productname = Product_Name_List.get(position);
                final String product_desc = Product_Description_List.get(position);
                String image = Product_Image1_List.get(position);

                // Skipping both the memory and the disk cache makes every tap download the image
                // again. The 250 by 250 target makes Glide decode a bitmap sized for that box
                // rather than for any view.
                Glide.with(activity)
                        .load(image)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>(250, 250) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                // Prepending the empty string turns a null name or description
                                // into the text "null" rather than passing null to Html.fromHtml.
                                // The message ends with a price line for the shop to fill in.
                                String str = "Product Name:\n"+Html.fromHtml(""+productname)
                                        +"\n\nDescription:\n"+Html.fromHtml(""+product_desc)+"\n\nPrice= ?";

                                // Sends the price request with the picture to WhatsApp; the jid opens the
                                // chat with the shop number.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setPackage("com.whatsapp");
                                intent.putExtra("jid", phonestr.replace("+", "")+"@s.whatsapp.net");
                                intent.putExtra(Intent.EXTRA_TEXT, str);
                                intent.setType("image/*");
                                // insertImage saves the downloaded bitmap to the device's image
                                // store with an empty title and no description. It returns the new
                                // item's content URI as a string, which is parsed and attached as
                                // the stream the chosen app receives.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "", null)));
                                activity.startActivity(Intent.createChooser(intent, "Ask price via..."));
                                // The dialog is dismissed only after the chooser has been started.
                                // Until then it blocks the screen, and it cannot be cancelled
                                // because setCancelable(false) was applied on the tap.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed download only closes the spinner. Nothing is sent and
                                // no message is shown.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });
            }
        });

        // Sharing repeats the ask-price flow: a blocking spinner, the row's name and description
        // captured at tap time, and an uncached 250 by 250 download of the first image. The
        // difference lies in where the intent is sent and in the text.
        viewHolder.Img_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                final String productname = Product_Name_List.get(position);
                final String product_desc = Product_Description_List.get(position);
                String image = Product_Image1_List.get(position);

                Glide.with(activity)
                        .load(image)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>(250, 250) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                Intent i = new Intent(Intent.ACTION_SEND);
                                // Setting a full component, rather than only a package, aims the
                                // send at the contact picker activity inside com.whatsapp. The
                                // user chooses the recipient there instead of being sent to a
                                // fixed chat.
                                i.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.contact.picker.ContactPicker"));
                                // Unlike the price request, this text carries no price line, only
                                // the name and description.
                                String str = "Product Name:\n"+Html.fromHtml(""+productname)
                                        +"\n\nDescription:\n"+Html.fromHtml(""+product_desc);
                                i.putExtra(Intent.EXTRA_TEXT, str);
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "", null)));
                                i.setType("image/*");
                                activity.startActivity(Intent.createChooser(i, "Share image via..."));
                                // As with the price request, the spinner closes only after the
                                // chooser starts. A failed load closes it in onLoadFailed below.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * Each inflated row keeps one holder as its tag, holding the views found once at inflation.
     * Recycled rows reuse these references instead of searching the layout again. Linear_Price and
     * Linear_Price1 are the two price areas toggled by User_Status.
     */
    static class ViewHolderItem {
        TextView Txt_Crop_Name,Txt_Verity,Txt_Date,Txt_Price,Warranty;
        Button Btn_Ask_Price;
        ImageView Img_Main,Img1,Img2,Img3,Img4,Img_Share;
        LinearLayout Linear_Price,Linear_Price1;
    }
}
