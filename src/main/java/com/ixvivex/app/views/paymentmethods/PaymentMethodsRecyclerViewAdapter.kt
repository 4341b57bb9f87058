/*
 * Binds each payment method to a row that shows its logo and its name in the current app language,
 * and reports taps to the listener passed in. One shared click listener serves every row. Binding
 * stores the item in the row view's tag, and the listener reads it back from the tapped view, so
 * no per-row listener or position lookup is needed.
 */
package com.ixvivex.app.views.paymentmethods

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivex.app.R
import com.ixvivex.app.classes.LanguageSeassionManager
import com.ixvivex.app.model.model.paymentmethods.PaymentMethodItem
import com.squareup.picasso.Picasso

class PaymentMethodsRecyclerViewAdapter(
    private val context: Context,
    private val mValues: List<PaymentMethodItem>,
    private val mListener: OnListFragmentInteractionListener)
    : RecyclerView.Adapter<PaymentMethodsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Created once in init and reused for all rows, so rows differ only in the item held in their
     * tag.
     */
    private val mOnClickListener: View.OnClickListener

    private val languageSeassionManager= LanguageSeassionManager(context)

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as PaymentMethodItem
            // Notify the listener that an item has been selected.
            mListener.onListFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_payment_method_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Picasso loads the logo from the image URL, scaled to fill the ImageView and cropped, and
        // shows splash_bg until the image arrives.
        Picasso.with(context).load(item.imageUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.ivLogo)

        // Only the language code "en" selects the English name; any other value shows the Arabic
        // name.
        if (languageSeassionManager!!.getLang() == "en" ) {
            holder.tvPaymentMethodName.setText(item.paymentMethodEn)
        } else {
            holder.tvPaymentMethodName.setText(item.paymentMethodAr)


        }
        // The tag has to be set on every bind because recycled rows keep the tag of the item they
        // showed before; the click listener relies on it holding the item at this position.
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val ivLogo: ImageView = mView.findViewById(R.id.ivLogo)
        val tvPaymentMethodName: TextView = mView.findViewById(R.id.tvPaymentMethodName)

        override fun toString(): String {
            return super.toString() + " '" + tvPaymentMethodName.text + "'"
        }
    }
}
