/*
 * Binds CommentResponse items to the same chat_row layout as the chat screen. Comments whose
 * sender id matches the user code from the SessionManager built in the constructor go on the
 * policy side. All other comments go on the company side, which is sized to the user_img bitmap.
 * It also groups comments by day: a date label is shown only when a comment's date prefix differs
 * from the one before it.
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
import com.ixvivex.app.model.model.CommentResponse;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    private List<CommentResponse> itemsData;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView company_tv ,policy_tv,date ;
        ImageView company_img , policy_img ;
        View relative_parent ;
        public ViewHolder(View v) {
            super(v);
            this.company_img=v.findViewById(R.id.company_img);
            this.policy_img=v.findViewById(R.id.policy_img);
            this.company_tv=v.findViewById(R.id.company_tv);
            this.policy_tv=v.findViewById(R.id.policy_tv);
            this.date=v.findViewById(R.id.date);
            this.relative_parent=v;
        }
    }
    public CommentsAdapter(FragmentActivity act, List<CommentResponse> myDataset) {
        this.act= act;
        this.itemsData = myDataset;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);

    }
    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final CommentsAdapter.ViewHolder holder, final int position) {
        if (itemsData.get(position) != null) {
            // Position 0 skips the comparison and always shows its own date.
            if (position>0){
                // Only the first ten characters of getAddedOnDateEN are compared, and the previous
                // item at position-1 is read for this. For example, "ABCDEFGHIJ 10:00" after
                // "ABCDEFGHIJ 09:15" hides its label. A value shorter than ten characters makes
                // substring throw StringIndexOutOfBoundsException.
                if (itemsData.get(position).getAddedOnDateEN().substring(0, 10).equals(itemsData.get(position-1).getAddedOnDateEN().substring(0, 10))){
                    holder.date.setVisibility(View.GONE);
                }else{
                    // When the prefix changes, the full string is shown, including anything after
                    // the first ten characters.
                    holder.date.setText(itemsData.get(position).getAddedOnDateEN());
                }
            } else {
                holder.date.setText(itemsData.get(position).getAddedOnDateEN());
            }
            // equals is called on the sender id, so a null id throws NullPointerException. Only an
            // exact match with the session's user code places the comment on the own-side bubble.
            if(itemsData.get(position).getSenderId().equals(sessionManager.getUserCode())){
                holder.policy_tv.setText(itemsData.get(position).getTextMessage());
                holder.company_tv.setVisibility(View.GONE);
                holder.company_img.setVisibility(View.GONE);
            }else{
                holder.company_tv.setText(itemsData.get(position).getTextMessage());
                holder.policy_tv.setVisibility(View.GONE);
                holder.policy_img.setVisibility(View.GONE);
                // This uses the same API 21 split as the chat adapter. user_img must decode to a
                // BitmapDrawable or the cast throws ClassCastException. No image load follows, so
                // only the slot's pixel size is set here.
                if (Build.VERSION.SDK_INT >= 21) {
                    holder. company_img.getLayoutParams().width=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.user_img,
                            act.getTheme())).getBitmap().getWidth()); // in pixels
                    holder. company_img.getLayoutParams().height=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.user_img,
                            act.getTheme())).getBitmap().getHeight());

                } else {
                    holder.company_img.getLayoutParams().width=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.user_img)).getBitmap().getWidth()); // in pixels
                    holder.  company_img.getLayoutParams().height=(((BitmapDrawable)act.getResources().getDrawable(R.drawable.user_img)).getBitmap().getHeight());
                }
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
