/*
 * Lists quiz categories that can be bought in-app and drives their purchase. Each resume, after a
 * short delay, it reads the category JSON from the assets and keeps every entry that has a product
 * identifier. The SKUs of entries not yet flagged as bought in the "purchasingCat" preferences are
 * then checked against the Play billing inventory. Owned SKUs are flagged and the screen reloads;
 * otherwise SKU prices are fetched and stored as "itemprice" keys, which the row adapter reads
 * back. A row's buy button starts the purchase flow, and a successful purchase writes the flag and
 * reloads again.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HACategory;
import com.melsaria.model.HAConstant;
import com.melsaria.utils.IabHelper;
import com.melsaria.utils.IabResult;
import com.melsaria.utils.Inventory;
import com.melsaria.utils.Purchase;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HANewMoreCategories extends Activity{

    /**
     * The same list instance is handed to the adapter, so clearing or filling it here changes what
     * the ListView shows after notifyDataSetChanged().
     */
    private List<HACategory> moreCategoryList=new ArrayList<HACategory>();

    ListView moreCategoriesListView;
    MoreCategoriesListAdapter adapter;

    TextView titleTextView,rsTextView;

    HAConstant haConstant;

    Boolean isSoundOn, purchasedAds;
    MediaPlayer mp;

    IabHelper mHelper;
    String base64EncodedPublicKey;

    /**
     * When true, parsed categories are not added to the visible list.
     */
    Boolean purchsed=false;
    String payload = "YOUR_DEVELOPER_PAYLOAD";

    int keycount = 0;

    String ITEM_SKU,proidentefier;
    /**
     * SKUs of unpurchased categories, each followed by a dot, so the billing callbacks can walk
     * them with a StringTokenizer.
     */
    String listString = "";

    String ITEM_ID,itemPrice;

    /**
     * Number of unpurchased SKUs found while parsing; bounds the price loop in
     * mQueryFinishedListener.
     */
    int count = 0;

    String TAG="com";


    /**
     * Holds the hasPurchase result of the last SKU checked in the inventory callback, which picks
     * between fetching prices and reloading.
     */
    Boolean showMoreCategories=false;
    SharedPreferences moreCategoryPurchasePreference;
    SharedPreferences.Editor moreCategoryPurchasePreferenceeditor;

    /**
     * Parallel to itemSkuCategoryId: index i of both lists describes the same category.
     */
    ArrayList<String> itemSkuListProduct;
    ArrayList<String> itemSkuCategoryId;

    int categoryLength;

    /**
     * Category ids of unpurchased categories, each followed by a comma, tokenized in step with
     * listString.
     */
    String listCategoryId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Request noTitleBar. Must be before setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newmorecategories);

        // The application object must be an HAConstant, or this cast throws ClassCastException.
        haConstant=(HAConstant)getApplicationContext();
        itemSkuListProduct=new ArrayList<>();
        itemSkuCategoryId=new ArrayList<>();
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);


        // The progress overlay stays up until prices arrive or the inventory query fails.
        findViewById(R.id.progress_Layout).setVisibility(View.VISIBLE);


         // Mode 0 is MODE_PRIVATE; this file holds the per-category purchase flags and the stored
         // price strings.
         moreCategoryPurchasePreference=getSharedPreferences("purchasingCat",0);
        moreCategoryPurchasePreferenceeditor=moreCategoryPurchasePreference.edit();


        moreCategoriesListView=(ListView)findViewById(R.id.more_categories_list);
        adapter= new MoreCategoriesListAdapter(this,moreCategoryList);
        moreCategoriesListView.setAdapter(adapter);

        titleTextView=(TextView)findViewById(R.id.title_moreCategories);
        // Rows are not filled here; onResume triggers the asset load.
        titleTextView.setText(haConstant.getMoreCategoriesScreenTitle());


        LinearLayout headerImageView =(LinearLayout)findViewById(R.id.home_image1);
        headerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routes the header tap through onBackPressed so it gets the same sound and ad
                // handling as the back key.
                onBackPressed();
            }
        });



    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so a sound setting changed elsewhere applies when returning
        // here.
        loadSoundPreference();

        findViewById(R.id.progress_Layout).setVisibility(View.VISIBLE);


        // Delay in milliseconds before the category load runs.
        int speed=500;
        // The no-argument Handler binds to the main looper here, so the load and its adapter
        // refresh run on the UI thread.
        final Handler handler2 = new Handler();
        final Runnable r2 = new Runnable()
        {
            public void run()
            {
                loadCategoriesFromAssets();
            }
        };
        handler2.postDelayed(r2, speed);

        // Sets purchasedAds, which onBackPressed unboxes to choose between finishing directly and
        // showing an interstitial.
        laodAdsSharedPreference();
    }
    //Loading Sound Preference
    private void loadSoundPreference() {
        SharedPreferences spref = getSharedPreferences("sound",Context.MODE_PRIVATE);

        // Sound defaults to off when the preference has never been written.
        isSoundOn = spref.getBoolean("turnOnOff", false);
    }
    //Loading Categories From Assests
    private String loadCategoriesFromAssets() {
        String json = null;
        Log.d("loadcategory", "loadCategory");
        try {
            // Clearing first keeps repeated resumes from duplicating rows.
            moreCategoryList.clear();

            InputStream is = getAssets().open("Quiz_Categories.json");
            // The whole asset is read into one buffer sized from available() and decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Log.d("json",json);
            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Categories");
            categoryLength=m_jArry.length();
            Log.d("ArrayLength", String.valueOf(m_jArry.length()));
            Log.d("Array", String.valueOf(m_jArry));
            // The count of all entries, including ones without a product identifier, is published
            // to the application object.
            haConstant.setNumberOfCategories(m_jArry.length());

            for (int i = 0; i < m_jArry.length(); i++) {

                keycount = keycount + 1;
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                HACategory categorydata = new HACategory();

                // optString returns "" for a missing key, so entries without a product identifier
                // are neither shown nor sent to billing.
                if(jo_inside.optString("productIdentifier").equalsIgnoreCase("")){
                    Log.d("Empty","Empty");
                }
                else{

                    proidentefier=jo_inside.optString("productIdentifier");
                    //create object
                    categorydata.setProductIdentifier(proidentefier);
                    // getString throws JSONException if any of these keys is missing, which aborts
                    // the whole load through the catch below.
                    categorydata.setCategoryColor(jo_inside.getString("category_color"));
                    categorydata.setCategoryId(jo_inside.getString("category_id"));
                    categorydata.setCategoryDescription(jo_inside.getString("category_description"));
                    categorydata.setCategoryName(jo_inside.getString(("category_name")));
                    categorydata.setCategoryImagePath(jo_inside.getString("category_image_path"));

                    //purchase state preference key
                    String keyPurchaseOrnot = "showMoreCategories"+jo_inside.getString("category_id");

                    Log.d("Keyyyyy", keyPurchaseOrnot);

                    // Only categories not yet flagged as bought are queued for the billing check;
                    // a missing flag counts as not bought.
                    if (!moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot,false)) {
                        Log.d("Boolean",String.valueOf(moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot,false)));

                        itemSkuListProduct.add(proidentefier);
                        itemSkuCategoryId.add(jo_inside.getString("category_id"));
                        count = count + 1;

                    }



                    // This check sits inside the non-empty branch, so billing setup starts only
                    // when the last array entry has a product identifier.
                    if (i == m_jArry.length() - 1) {
                        Log.d("itemskuProductListSize",String.valueOf(itemSkuListProduct.size()));

                        // With nothing left to buy the screen closes; execution still continues
                        // through this iteration.
                        if (itemSkuListProduct.size()==0){
                            finish();
                        }else{
                        // For example, SKUs a and b give "a.b."; StringTokenizer later skips the
                        // empty trailing token.
                        for (String item : itemSkuListProduct) {
                            listString= listString + item + ".";
                        }

                            for (String item : itemSkuCategoryId) {
                                listCategoryId = listCategoryId + item + ",";
                        }

                        Log.d("setupcall", listString);
                        Log.d("setupcall", listCategoryId);
                            //call in app purchase mehtod
                            setupInappBilling();
                        }
                    }


                    if(purchsed){
                        Log.d("Purchased", "Purchsed");
                    }else{
                        moreCategoryList.add(categorydata);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        adapter.notifyDataSetChanged();
        return json;
    }




    /**
     * Runs the billing chain: setup, then an owned-items query, then either a price query or a
     * reload.
     */
    private void setupInappBilling() {
        // app-specific public key from the Play developer console
        base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with

            mHelper = new IabHelper(this, base64EncodedPublicKey);


        // enable debug logging
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // The inventory query below is issued even when setup reports failure; its own result
            // is checked instead.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG + "1", "In-app Billing setup failed: " + result);
                } else {
                    Log.d(TAG + "2", "In-app Billing is set up OK");
                }


                // query the inventory of owned items
                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inv) {
                        // A null helper means the activity has dropped billing, so the result is
                        // ignored.
                        if (mHelper == null) {


                        } else if (result.isFailure()) {
                            Log.d("fail", "Failed to query inventory: ");
                            // handle error

                            findViewById(R.id.progress_Layout).setVisibility(View.GONE);
                        } else {
                            // Both tokenizers advance once per loop pass, pairing the i-th SKU
                            // with the i-th category id, e.g. "a.b." with "3,7," gives a/3 then
                            // b/7.
                            StringTokenizer tokens = new StringTokenizer(listString, ".");
                            StringTokenizer catgoryIdsTokens=new StringTokenizer(listCategoryId,",");
                            if (itemSkuListProduct.size()<1){
                                finish();
                            }

                            for (int i = 0; i < itemSkuListProduct.size(); i++) {

                                showMoreCategories=inv.hasPurchase(tokens.nextToken());
                                String categoryid=catgoryIdsTokens.nextToken();

                                String keyPurchaseOrnot="showMoreCategories"+categoryid;

                                // Writes each SKU's ownership flag under the same key format used
                                // when parsing, so owned categories are skipped on the next load.
                                moreCategoryPurchasePreferenceeditor.putBoolean(keyPurchaseOrnot, showMoreCategories);
                                moreCategoryPurchasePreferenceeditor.commit();

                            }


                            // Only the last SKU's result decides this branch; true means something
                            // is owned, so the screen reloads through onResume.
                            if (!showMoreCategories){
                                // The true flag requests SKU details, so the listener can read
                                // prices for these SKUs.
                                mHelper.queryInventoryAsync(true,itemSkuListProduct, mQueryFinishedListener);
                            }else{

                                onResume();

                                itemSkuListProduct.clear();
                                itemSkuCategoryId.clear();

                            }




                        }
                    }
                });
            }
        });
    }

    /**
     * Request code 10001 is what handleActivityResult later matches to route the result to
     * mPurchaseFinishedListener.
     */
    private void pruchaseMoreCategories(String item_sku) {

       mHelper.launchPurchaseFlow(this, item_sku, 10001,mPurchaseFinishedListener, payload);


    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    /**
     * Play's purchase screen returns here; the helper consumes its own result, and anything else
     * goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Inner class so rows can use the activity's preferences, sound flag and purchase method.
     */
    public class MoreCategoriesListAdapter extends BaseAdapter {

        Activity activity;
        private List<HACategory>categoryItems;
        private LayoutInflater inflater;


        public MoreCategoriesListAdapter(Activity activity, List<HACategory> categoryItems) {
            this.categoryItems = categoryItems;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Reads the shared list directly, so the row count follows moreCategoryList after each
            // notify.
            return categoryItems.size();
        }

        @Override
        public Object getItem(int location) {
            return location;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is created once and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused; only a fresh row is inflated.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.more_categories_row, null);

            final HACategory category=categoryItems.get(position);



            RelativeLayout moreCategoryRow=(RelativeLayout)convertView.findViewById(R.id.more_categories_row);
            // Color.parseColor throws IllegalArgumentException if category_color is not a parsable
            // color string.
            moreCategoryRow.setBackgroundColor(Color.parseColor(category.getCategoryColor()));


            ImageView iv = (ImageView) convertView.findViewById(R.id.category_image);

            TextView titleTextView=(TextView)convertView.findViewById(R.id.more_category_title);
            titleTextView.setText(category.getCategoryName());

            rsTextView=(TextView)convertView.findViewById(R.id.rs_text);
            // Price keys are indexed by row position and default to "0" before prices have been
            // stored.
            String keyPrice="itemprice"+String.valueOf(position);

            moreCategoryPurchasePreference.getString(keyPrice,"0");

            rsTextView.setText(moreCategoryPurchasePreference.getString(keyPrice, "0"));


            TextView descriptionTextView=(TextView)convertView.findViewById(R.id.more_category_subtitle);
            descriptionTextView.setText(category.getCategoryDescription());
            String pic = category.getCategoryImagePath();



            // Skips absent paths and the literal text "null" that JSON may carry.
            if (pic != null && !pic.isEmpty() && !pic.equals("null")) {
                File f = new File(pic);
                String name = f.getName();
                final int lastPeriodPos = name.lastIndexOf('.');

                // Only names with a dot after the first character are resolved; e.g. "bible.png"
                // with no directory becomes the parent-less File "bible", whose text is looked up
                // as a drawable name.
                if (lastPeriodPos > 0) {
                    // resolve the drawable by the file name without extension
                    File renamed = new File(f.getParent(), name.substring(0, lastPeriodPos));

                    Context contextImage = iv.getContext();
                    String renamedImg = String.valueOf(renamed);
                    int id = activity.getResources().getIdentifier(renamedImg, "drawable", contextImage.getPackageName());


                    iv.setImageResource(id);
                }


            }
            LinearLayout buyLayout=(LinearLayout)convertView.findViewById(R.id.buy_layout);
            buyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Stores the SKU and category id in activity fields, because the purchase
                    // callback receives only the Purchase and needs them to match and key the
                    // flag.
                    ITEM_SKU=category.getProductIdentifier();
                    ITEM_ID=category.getCategoryId();
                    pruchaseMoreCategories(category.getProductIdentifier());

                    if(isSoundOn){
                        //Sound On
                        mp.start();
                    }

                }
            });

            return convertView;
        }




    }
    /**
     * Receives SKU details after the second inventory query and turns them into stored display
     * prices.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (result.isFailure()) {
                // Handle failure
            } else {
                //Store item prices in preferences
                StringTokenizer tokens = new StringTokenizer(listString, ".");

                // Tokens follow the order of listString, so price i belongs to the i-th
                // unpurchased SKU.
                for (int i = 0; i < count; i++) {

                    itemPrice=inventory.getSkuDetails(tokens.nextToken()).getPrice();

                    String keyPrice="itemprice"+String.valueOf(i);

                    // Each price is committed right away, and the list is refreshed so rows can
                    // pick up the new text.
                    moreCategoryPurchasePreferenceeditor.putString(keyPrice, itemPrice);
                    moreCategoryPurchasePreferenceeditor.commit();

                    Log.d("itempricw",itemPrice);


                    adapter.notifyDataSetChanged();

                    // Hidden inside the loop, so with count zero the progress overlay stays
                    // visible.
                    findViewById(R.id.progress_Layout).setVisibility(View.INVISIBLE);

                }

            }

        }
    };
    /**
     * Handles the end of a purchase flow started from a row's buy button.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (result.isFailure()) {
                // Handle error
                return;
            } else {
                //sucessuflly
                Log.d(TAG, "Purchase successful." + purchase.getSku());
                //save purchased packages in preferences
                if(purchase.getSku().equals(ITEM_SKU)){
                    Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                    String keyPurchaseOrnot="showMoreCategories"+ITEM_ID;
                    Log.d("Key",keyPurchaseOrnot);
                    // The flag key uses the category id saved at tap time, so the next load treats
                    // that category as already handled.
                    moreCategoryPurchasePreferenceeditor.putBoolean(keyPurchaseOrnot, showMoreCategories);
                    moreCategoryPurchasePreferenceeditor.commit();
                      // Re-running onResume reloads the assets and repeats the billing chain with
                      // the new flag in place.
                      onResume();


                    if (itemSkuListProduct.size()<1){
                        finish();
                    }

                }


            }

        }
    };

    //Activity Transistions
    @Override
    public void onBackPressed() {
        if(isSoundOn){
            mp.start();
        }
        // With ads on, users who bought ad removal leave directly; others go to the interstitial
        // screen, with no transition animation, before this one closes.
        if (haConstant.getShowAds()==1){
            if (purchasedAds){

                finish();

            }else{
                Intent addIntent = new Intent(this,HAInterstitialAdActivity.class);
                startActivity(addIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        }else if (haConstant.getShowAds()==0){

            finish();
        }

    }
    private void laodAdsSharedPreference() {
        // Reads the ad-removal purchase flag, defaulting to not purchased.
        SharedPreferences spref = getSharedPreferences("purchseadd", 0);
        purchasedAds = spref.getBoolean("purchase_add", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the tap-sound player; it is not used after destruction.
        if (mp != null) {
            mp.release();
        }
    }


}
