/*
 * Wraps the version 3 in-app billing service to clear owned purchases, start the premium purchase
 * and show a priced list of token packs. tokensClick shows a progress dialog, consumes every owned
 * purchase, then runs buyProductsList. buyProductsList queries SKU details and opens a dialog
 * whose ListView is driven by AccessoriesAdapter, and each row starts a purchase for its own SKU.
 * The static fields are filled by buyProductsList and read by the adapter, so they must be set
 * before the list draws and must keep the same index order as the SKU list. Purchase results reach
 * the calling activity's onActivityResult with request code 1001 for premium and 1002 for token
 * packs.
 */
package dalvavel.quiz.teamsquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ManageInAppPurchases {

    /**
     * Product descriptions, one per SKU in the same index order; getView reads them by row
     * position.
     */
    private static ArrayList<String> descriptionList;
    /**
     * Dialog item labels of the form name plus price; its length sets the adapter's row count.
     */
    private static String[] products_list;
    /**
     * Prices from the SKU details, each stored at the index of its matching SKU, not in the order
     * the details arrive.
     */
    private static String[] productPriceList;
    /**
     * Kept static so a row click inside the adapter can cancel the pack dialog once the purchase
     * flow is attempted.
     */
    private static AlertDialog alertDialogCoins;
    /**
     * Row icons by position, in the same order as the SKU list (index 1 is the premium image,
     * matching "premium_pack" at index 1).
     */
    private static int[] coinsIMG_list;

    /* This method consumes all items that were previously purchased,
    * using the getPurchases method in the v3 API,
    * and consumes each purchase by its token, using the consumePurchase method
    * in the v3 API. */
    static void consumeAllPurchase(IInAppBillingService mService, Activity activity) {

        //get all purchases
        Bundle ownedItems;
        try {
            // Version 3, item type "inapp", and a null continuation token, so results are read
            // from the start of the owned list.
            ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // 0 is the billing OK code; any other code skips consuming with no message.
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems
                        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                // Each entry is a purchase JSON string. Consuming its purchaseToken lets that
                // managed item be bought again.
                if (ownedSkus != null) {
                    String token;
                    for (String purchaseData : ownedSkus) {
                        // A malformed entry throws JSONException, which leaves the loop, so
                        // purchases after it are not consumed on this call.
                        JSONObject jo = new JSONObject(purchaseData);
                        token = jo.getString("purchaseToken");
                        mService.consumePurchase(3, activity.getPackageName(), token);}
                }
            }
        } catch (RemoteException e) {e.printStackTrace();}
        catch (JSONException e) {e.printStackTrace();}
        catch (NullPointerException e) {e.printStackTrace();}
    }

    //buy premium pack
    static void buyPremiumPack(IInAppBillingService mService, Activity activity) {
        Bundle buyIntentBundle;
        try {
            // Asks for a buy intent for SKU "premium_pack"; the last argument is the developer
            // payload, which the service returns with the purchase data.
            buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(), "premium_pack", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                //start the purchase flow by sending an intent to the Google Play app
                IntentSender intentSender = null;
                // The bundle may carry no BUY_INTENT (for example when the item is already owned),
                // so both the intent and its sender are checked before launching.
                if (pendingIntent != null) {intentSender = pendingIntent.getIntentSender();}
                // The three zeros are flagsMask, flagsValues and extraFlags; 1001 tells
                // onActivityResult that the result is for the premium purchase.
                if (intentSender != null) {activity.startIntentSenderForResult(intentSender, 1001, new Intent(), 0, 0, 0);}
            } catch (IntentSender.SendIntentException e) {e.printStackTrace();}
        } catch (RemoteException e) {e.printStackTrace();}
        catch (NullPointerException e) {e.printStackTrace();}
    }

    //list and buy tokens
    private static void buyProductsList(IInAppBillingService mService, Activity activity, int screen_width, int screen_height, float screen_density) {

        // Index order must match skuList below: one image per SKU, with the premium image second.
        coinsIMG_list = new int[]{R.drawable.coins1, R.drawable.premium, R.drawable.coins2, R.drawable.coins3, R.drawable.coins4, R.drawable.coins5, R.drawable.coins6};
        String price;
        //SKU products
        ArrayList<String> skuList = new ArrayList<>();
        // SKU order is the shared index for productList, descriptionList, coinsIMG_list,
        // productPriceList and products_list.
        skuList.add("320tokens");
        skuList.add("premium_pack");
        skuList.add("700tokens");skuList.add("1540tokens");
        skuList.add("2500tokens");skuList.add("3580tokens");skuList.add("4800tokens");

        //products names
        ArrayList<String> productList = new ArrayList<>();
        // Display names in SKU order; token packs show their count before the localized coin
        // label.
        productList.add("320 " + activity.getString(R.string.inapp_coins_label));
        productList.add(activity.getString(R.string.inapp_pack_premium_title));//premium
        productList.add("700 " + activity.getString(R.string.inapp_coins_label));
        productList.add("1540 " + activity.getString(R.string.inapp_coins_label));
        productList.add("2500 " + activity.getString(R.string.inapp_coins_label));
        productList.add("3580 " + activity.getString(R.string.inapp_coins_label));
        productList.add("4800 " + activity.getString(R.string.inapp_coins_label));

        //products descriptions
        descriptionList = new ArrayList<>();
        // Descriptions in SKU order; index 1 holds the premium text to match "premium_pack".
        descriptionList.add(activity.getString(R.string.inapp_pack_1_description));
        descriptionList.add(activity.getString(R.string.inapp_dialog_premium_text_msg));
        descriptionList.add(activity.getString(R.string.inapp_pack_2_description));
        descriptionList.add(activity.getString(R.string.inapp_pack_3_description));
        descriptionList.add(activity.getString(R.string.inapp_pack_4_description));
        descriptionList.add(activity.getString(R.string.inapp_pack_5_description));
        descriptionList.add(activity.getString(R.string.inapp_pack_6_description));

        // ITEM_ID_LIST is the bundle key the service reads for the SKUs to look up.
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = null;
        // Any failure leaves skuDetails null, and the next lookup then leaves response at -1,
        // which leads to the error toast.
        try {skuDetails = mService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);} catch (Exception e) {e.printStackTrace();}
        int response = -1;
        try {response = skuDetails.getInt("RESPONSE_CODE");} catch (Exception e) {e.printStackTrace();}
        if (response == 0) {
            ArrayList<String> productDetailsList = skuDetails.getStringArrayList("DETAILS_LIST");
            // Sized to the SKU count so each price can be stored at its SKU's index.
            productPriceList = new String[skuList.size()];
            if (productDetailsList != null) {
                // Details can arrive in any order, so each one is matched back by productId.
                // Example: a detail with productId "700tokens" puts its price at index 2.
                for (String productDetails : productDetailsList) {
                    // Reset for each detail, so a parse failure leaves sku empty; it then matches
                    // no SKU and that detail is skipped.
                    price = ""; String sku = "";
                    try {
                        JSONObject object = new JSONObject(productDetails);
                        sku = object.getString("productId");
                        price = object.getString("price");
                    } catch (JSONException e) {e.printStackTrace();}
                    catch (NullPointerException e) {e.printStackTrace();}
                    // indexOf gives the first match; the SKU ids are distinct, so each price lands
                    // at exactly one slot.
                    for (String item : skuList) {if (sku.equals(item)) {productPriceList[skuList.indexOf(item)] = price;break;}}
                }
            }
            //list dialog
            products_list = new String[skuList.size()];//build the products array: name + price
            // Example: index 2 gives "700 " plus the coin label, then " - " and the price for
            // "700tokens".
            for (int j = 0; j < skuList.size(); j++) {products_list[j] = productList.get(j) + " - " + productPriceList[j];}

            final AccessoriesAdapter adapAccessories;//new adapter, uses custom list_item_layout, receives skuList and productList
            adapAccessories = new AccessoriesAdapter(skuList, activity, mService, productList, screen_width, screen_density);
            AlertDialog.Builder builderAccessories = new AlertDialog.Builder(activity);
            // Setting items makes the dialog build a ListView for getListView to return; its
            // adapter is swapped below, and the empty listener is harmless because each row view
            // handles its own clicks.
            builderAccessories.setItems(products_list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });

            alertDialogCoins = builderAccessories.create();
            // Shown before the list and button are changed below so the dialog's views already
            // exist. Touching outside will not close it.
            alertDialogCoins.setCanceledOnTouchOutside(false);alertDialogCoins.show();

            final ListView arrayListView = alertDialogCoins.getListView();
            // Removes the default dividers between the custom rows.
            arrayListView.setDivider(null);arrayListView.setDividerHeight(0);
            arrayListView.setAdapter(adapAccessories);

            // Height is screen height / 12 and width is screen width / 10; the -1 margins leave
            // the margins unchanged.
            Button ok_btn = alertDialogCoins.getButton(DialogInterface.BUTTON_POSITIVE);
            MyUtilities.ApplyLayoutParams(ok_btn, MyConstants.LinearLP, screen_height / 12, screen_width / 10, -1, -1, -1, -1);
            // Integer division, then division by density, gives sp. Example: width 1080, density 3
            // gives 1080/18 = 60, then 20 sp.
            ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, screen_width / 18 / screen_density);
            ok_btn.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.black));
            ok_btn.setBackgroundResource(R.drawable.bgd_random_letter_btn);

        } else {//error during querySkuDetails
            // Shown when the SKU query failed or returned a non-zero code.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.game_services_verify_connexion_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class AccessoriesViewHolder {
        TextView listItemProductNameTxt;
        private TextView listItemProductPriceTxt;
        TextView listItemProductDescriptionTxt;
        ImageView listItemProductImg;
    }

    //ListView buy item adapter
    private static class AccessoriesAdapter extends BaseAdapter {
        private ArrayList<String> skuproductlist;
        private Activity currentAct;
        IInAppBillingService mService;
        int screen_width;
        float screen_density;
        private ArrayList<String> productList;

        AccessoriesAdapter(ArrayList<String> skuList, Activity curAct, IInAppBillingService mServ, ArrayList<String> productList, int width, float density) {
            this.skuproductlist = skuList;
            this.currentAct = curAct;
            this.mService = mServ;
            this.screen_width = width;
            this.screen_density = density;
            this.productList = productList;
        }

        @Override
        public int getCount() {
            // One row per SKU, since products_list is built with the SKU count.
            return products_list.length;
        }

        @Override
        public String getItem(int position) {
            return products_list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccessoriesViewHolder viewHolder;
            // Inflates and tags a new row only when the ListView has no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = currentAct.getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item_layout, parent, false);
                viewHolder = new AccessoriesViewHolder();
                viewHolder.listItemProductImg = convertView.findViewById(R.id.listItemProductImg);
                viewHolder.listItemProductNameTxt = convertView.findViewById(R.id.listItemProductNameTxt);
                viewHolder.listItemProductDescriptionTxt = convertView.findViewById(R.id.listItemProductDescriptionTxt);
                viewHolder.listItemProductPriceTxt = convertView.findViewById(R.id.listItemProductPriceTxt);
                convertView.setTag(viewHolder);
            } else {viewHolder = (AccessoriesViewHolder) convertView.getTag();}
            // Picasso loads the icon for this position as a square of screen width / 12 pixels.
            Picasso.with(currentAct.getApplicationContext()).load(coinsIMG_list[position]).resize(screen_width / 12, screen_width / 12).into(viewHolder.listItemProductImg);
            // Integer division comes before the float division. Example: width 1080, density 3
            // gives 49 / 3 ≈ 16.3 sp for names and 36 / 3 = 12 sp for descriptions, capped at 22
            // and 16.
            float textSize1 = screen_width / 22 / screen_density;
            float textSize2 = screen_width / 30 / screen_density;
            if (textSize1 > 22) {textSize1 = 22;}
            if (textSize2 > 16) {textSize2 = 16;}
            viewHolder.listItemProductNameTxt.setText(productList.get(position));
            viewHolder.listItemProductNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
            viewHolder.listItemProductDescriptionTxt.setText(descriptionList.get(position));
            viewHolder.listItemProductDescriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
            viewHolder.listItemProductPriceTxt.setText(productPriceList[position]);
            // Price text is 90% of the name size and bold.
            viewHolder.listItemProductPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 * 9 / 10);
            viewHolder.listItemProductPriceTxt.setTypeface(null, Typeface.BOLD);
            //onClick
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle buyIntentBundle;
                    try {
                        String sku = skuproductlist.get(position);//get the sku
                        // Same payload as the premium purchase, but the SKU comes from the clicked
                        // row.
                        buyIntentBundle = mService.getBuyIntent(3, currentAct.getPackageName(), sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        try {
                            IntentSender intentSender = null;
                            if (pendingIntent != null) intentSender = pendingIntent.getIntentSender();
                            // 1002 marks token pack results in onActivityResult.
                            if (intentSender != null) currentAct.startIntentSenderForResult(intentSender, 1002, new Intent(), 0, 0, 0);
                            // Runs after the launch attempt, whether or not an intent sender was
                            // available.
                            alertDialogCoins.cancel();
                        } catch (IntentSender.SendIntentException e) {e.printStackTrace();}
                        catch (NullPointerException e) {e.printStackTrace();}
                    } catch (RemoteException e) {e.printStackTrace();}
                    catch (NullPointerException e) {e.printStackTrace();}
                }
            });

            return convertView;
        }
    }

    //manage click
    static void tokensClick (IInAppBillingService mService, Activity activity, int screenWidth, int screenHeight, float screenDensity) {
        //open products list and according click, start buy process
        final ProgressDialog myProgDialog = new ProgressDialog(activity, android.R.style.Theme_Panel);
        // Not cancelable, so the user can't dismiss it while the billing calls run.
        myProgDialog.setCancelable(false);myProgDialog.setCanceledOnTouchOutside(false);myProgDialog.show();

        // Runs on the calling thread before listing, so packs bought earlier are consumed and can
        // be bought again; the progress dialog is dismissed right after the list opens.
        consumeAllPurchase(mService, activity);//consume previous purchases
        buyProductsList(mService, activity, screenWidth, screenHeight, screenDensity);//list items for sale

        myProgDialog.dismiss();
    }

}
