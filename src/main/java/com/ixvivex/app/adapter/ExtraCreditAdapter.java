/*
 * Lists purchasable packages. Each row shows the title, the price with its currency symbol, an
 * HTML description in a WebView, and a buy button that opens the payment-methods screen for that
 * package. The description is wrapped in a page that declares a font from the app's assets,
 * colours links black without underline, and stretches iframes, tables and images to full width.
 * The body's text direction follows MainActivity.isEnglish. Title, symbol and description are
 * always read from the English fields.
 */
package com.ixvivex.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.UserPackageResponse;
import com.ixvivex.app.views.paymentmethods.PaymentMethodsFragment;

import java.util.ArrayList;

public class ExtraCreditAdapter extends RecyclerView.Adapter<ExtraCreditAdapter.ViewHolder> {
    private ArrayList<UserPackageResponse> itemsData;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    String categoryId = "";
    SessionManager sessionManager;

    boolean flag = false;

    public ExtraCreditAdapter(FragmentActivity recentlyActivity, ArrayList<UserPackageResponse> strings, boolean flag) {
        this.act = recentlyActivity;
        this.itemsData = strings;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        this.flag = flag;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_extra_credit, parent, false);


        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null entry skips all binding, so its row keeps the inflated layout with no click
        // handlers.
        if (itemsData.get(position) != null) {
            holder.title.setText(itemsData.get(position).getTitleEN());
            // Price and symbol go on two lines: a price of 25 with symbol "USD" shows as
            // "25\nUSD".
            holder.price.setText(itemsData.get(position).getPrice() + "\n" + itemsData.get(position).getSymbolEN());
            // getDimension returns a float in pixels, which is divided by the density to get CSS
            // pixels, and the cast truncates it, so 14.7 becomes 14.
            holder.desc.getSettings().setDefaultFontSize(((int) (act.getResources().getDimension(R.dimen.txtSize) / act.getResources().getDisplayMetrics().density)));
            // Scripts inside the description HTML can run because JavaScript is enabled here.
            holder.desc.getSettings().setJavaScriptEnabled(true);
            // A transparent page background lets the row's own background show behind the
            // description.
            holder.desc.setBackgroundColor(Color.TRANSPARENT);


            // The body tag is only opened here, with dir set to "rtl" when MainActivity.isEnglish
            // is false. The description is then appended as raw HTML, and the page is closed
            // afterwards.
            String htmlString = "<html>"
                    + "<head><style>@font-face {"
                    + "font-family: 'verdana';"
                    + "src: url('file:///android_asset/defalt_font.ttf');"
                    + "}"
                    + "body {"
                    + "font-family: 'verdana';"
                    + "} "
                    + "a {"
                    + "color: #000000; "
                    + "text-decoration:none;"
                    + "} "
                    + "iframe { "
                    + "width: 100%;"
                    + "} table {"
                    + "width: 100%;"
                    + "} img {"
                    + "width: 100%;"
                    + "height: auto;"
                    + "}"
                    + "</style></head>"
                    + (MainActivity.isEnglish ? "<body dir=\"ltr\"" : "<body dir=\"rtl\"") + " style=\"font-family: verdana\">";


            htmlString += itemsData.get(position).getDescriptionEN();
            htmlString += "</body></html>";
            holder.desc.loadDataWithBaseURL("", htmlString, "text/html; charset=utf-8", "utf-8", "");

            holder.buy_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package id is read at click time using the position captured at bind.
                    // The fragment goes into R.id.content_home, tagged with its class's simple
                    // name.
                    Navigator.loadFragment2(act, PaymentMethodsFragment.newInstance(itemsData.get(position).getId()), R.id.content_home, true, PaymentMethodsFragment.class.getSimpleName());
                }
            });

            // The row's root view gets a listener that does nothing.
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position used as view type, so no holder is shared between rows.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, ad_num, price;
        WebView desc;
        TextView buy_btn;
        View relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = itemLayoutView.findViewById(R.id.title);
            ad_num = itemLayoutView.findViewById(R.id.ad_num);
            price = itemLayoutView.findViewById(R.id.price);
            desc = itemLayoutView.findViewById(R.id.desc);
            buy_btn = itemLayoutView.findViewById(R.id.buy_btn);


            // relative_parent is the row's root view itself.
            relative_parent = itemLayoutView;
        }
    }
}
