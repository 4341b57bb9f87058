/*
 * Binds a list of MessageResponse items to chat_row bubbles. Each row holds both a user side
 * (policy_tv, policy_img) and a non-user side (company_tv, company_img). Messages whose sender is
 * exactly "User" show their text on the user side and hide the other side. Any other sender fills
 * the non-user side, sizes its image to the chat_user_img bitmap and loads admin_img into it with
 * Picasso. The list passed in is kept by reference and is read on each bind and count.
 */
package com.ixvivex.app.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.MessageResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.ViewHolder> {
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    private List<MessageResponse> itemsData;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView company_tv ,policy_tv;
        ImageView company_img , policy_img ;
        View relative_parent ;
        public ViewHolder(View v) {
            super(v);
            this.company_img=v.findViewById(R.id.company_img);
            this.policy_img=v.findViewById(R.id.policy_img);
            this.company_tv=v.findViewById(R.id.company_tv);
            this.policy_tv=v.findViewById(R.id.policy_tv);
            this.relative_parent=v;
        }
    }
    public ChattingAdapter(FragmentActivity act, List<MessageResponse> myDataset) {
        this.act= act;
        this.itemsData = myDataset;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);

    }
    @Override
    public ChattingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ChattingAdapter.ViewHolder holder, final int position) {
        if (itemsData.get(position) != null) {
            // equals is case-sensitive and is called on the sender, so only the exact string
            // "User" selects the user side, and a null sender throws NullPointerException.
            if(itemsData.get(position).getSender().equals("User")){
                holder.policy_tv.setText(itemsData.get(position).getTextMessage());
                holder.company_tv.setVisibility(View.GONE);
                holder.company_img.setVisibility(View.GONE);
            }else{
                holder.company_tv.setText(itemsData.get(position).getTextMessage());
                holder.policy_tv.setVisibility(View.GONE);
                holder.policy_img.setVisibility(View.GONE);
                // getDrawable(int, Theme) exists from API 21, and older devices use the
                // single-argument form. Both branches cast to BitmapDrawable, so chat_user_img
                // must be a bitmap resource or the cast throws ClassCastException. The width and
                // height written into the existing layout params are the bitmap's pixel size.
                if (Build.VERSION.SDK_INT >= 21) {
                   holder. company_img.getLayoutParams().width=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.chat_user_img,
                            act.getTheme())).getBitmap().getWidth()); // in pixels
                    holder. company_img.getLayoutParams().height=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.chat_user_img,
                            act.getTheme())).getBitmap().getHeight());

                } else {
                 holder.company_img.getLayoutParams().width=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.chat_user_img)).getBitmap().getWidth()); // in pixels
                  holder.  company_img.getLayoutParams().height=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.chat_user_img)).getBitmap().getHeight());
               }
                // The image slot was just set to the placeholder's pixel size, and fit() with
                // centerCrop() scales admin_img to fill exactly that box.
                Picasso.with(act).load(R.drawable.admin_img).centerCrop().fit().placeholder(R.drawable.chat_user_img).into(holder.company_img);

            }
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return itemsData.size();
    }
    /**
     * With one view type per position, a holder is only rebound at the position it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




}
