/*
 * Shows the payment methods fetched from the server in a list and starts a credit purchase for the
 * method the user taps. The package id comes in through the argument bundle built by newInstance
 * and is read in onCreate. onActivityCreated then creates the session manager, shows the loading
 * bar and requests the methods, giving the result to PaymentMethodsRecyclerViewAdapter with this
 * fragment as its listener. A tap comes back through onListFragmentInteraction into buyCredit,
 * which sends the user code, package id and chosen method id, and on success opens
 * BuyCreditFragment with the response data. Every request shows the loading bar first and hides it
 * in both callbacks.
 */
package com.ixvivex.app.views.paymentmethods

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ixvivex.app.MainActivity
import com.ixvivex.app.Navigator
import com.ixvivex.app.R
import com.ixvivex.app.classes.ConstParams
import com.ixvivex.app.classes.SessionManager
import com.ixvivex.app.fragment.BuyCreditFragment
import com.ixvivex.app.model.model.paymentmethods.BuyCreditRequest
import com.ixvivex.app.model.model.paymentmethods.BuyCreditResponse
import com.ixvivex.app.model.model.paymentmethods.PaymentMethodItem
import com.ixvivex.app.model.networking.MapItAPICall
import com.ixvivex.app.utils.FireAnalytics

import java.util.ArrayList

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class PaymentMethodsFragment : Fragment(), OnListFragmentInteractionListener {
    private var adapter: PaymentMethodsRecyclerViewAdapter? = null
    private val TAG = PaymentMethodsFragment::class.java.simpleName
    /**
     * Stays empty when the fragment was created without arguments or without this entry, and in
     * that case the empty value is sent in the purchase request.
     */
    private var packageId: String = ""

    private var columnCount = 1

    /**
     * Assigned only in onActivityCreated, and buyCredit reads the user code from it, so a purchase
     * can start only after that step has run; taps cannot come earlier because the adapter is also
     * built there.
     */
    private lateinit var mSessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            packageId = it.getString(ARG_PACKAGE_ID) ?: ""
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        var view: View? = inflater.inflate(R.layout.fragment_payment_methods, container, false)

        return view
    }

    /**
     * Records a purchase analytics event, shows the loading bar, then posts the purchase request;
     * paymentTypeId is the tapped item's id as a string.
     */
    fun buyCredit(paymentTypeId: String) {
        FireAnalytics.setEventPurchaseProperty()


        requireView()?.findViewById<ProgressBar>(R.id.mloading)?.setVisibility(View.VISIBLE)

        val request =
            BuyCreditRequest(
                mSessionManager.userCode,
                packageId,
                "1",
                "2",
                paymentTypeId,
                ConstParams.Key
            )
        MapItAPICall.getCallingAPIInterface().BuyCredit(request, object : Callback<BuyCreditResponse> {
            override fun success(
                genericResponse: BuyCreditResponse,
                response: Response
            ) {
                // On success the purchase screen is loaded into the content_home container with
                // the response's d value, and the loading bar is hidden only after that call
                // returns.
                Navigator.loadFragment2(activity,BuyCreditFragment.newInstance(activity,genericResponse.d,false), R.id.content_home, true, "")

                val mLoading: ProgressBar? = requireView()!!.findViewById<ProgressBar>(R.id.mloading)
                mLoading?.visibility = View.GONE
            }

            override fun failure(error: RetrofitError) {

                val mLoading: ProgressBar? = requireView()!!.findViewById<ProgressBar>(R.id.mloading)
                mLoading?.visibility = View.GONE
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // Sets the shared title view held by MainActivity each time the fragment starts; the call
        // throws if that title is null.
        val mainTitle: TextView? = MainActivity.title
        mainTitle!!.setText(getString(R.string.select_payment_methods))
    }

    /**
     * Runs once the view exists, so requireView can find the loading bar; it creates the session
     * manager that buyCredit later needs and then starts the list request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mSessionManager = SessionManager(activity as Context?)


        val mLoading: ProgressBar? = requireView()!!.findViewById<ProgressBar>(R.id.mloading)
        mLoading?.visibility = View.VISIBLE

        //Initiate API call
        MapItAPICall.getCallingAPIInterface()
            .getPaymentMethods(ConstParams.Key, object : Callback<ArrayList<PaymentMethodItem>> {
                override fun success(
                    paymentMethods: ArrayList<PaymentMethodItem>?, response: Response?
                ) {
                    Log.d(TAG, "success")

                    // A null list leaves adapter null, so the RecyclerView below gets no adapter
                    // and shows nothing; otherwise the adapter receives the host activity, the
                    // list and this fragment as its tap listener.
                    adapter = paymentMethods?.let {
                        PaymentMethodsRecyclerViewAdapter(
                            activity!!,
                            it, this@PaymentMethodsFragment
                        )
                    }
                    val recyclerView: RecyclerView? =
                        requireView()!!.findViewById<RecyclerView>(R.id.rvList)
                    recyclerView?.setAdapter(adapter)


                    val mLoading: ProgressBar? =
                        requireView()!!.findViewById<ProgressBar>(R.id.mloading)
                    mLoading?.visibility = View.GONE
                }

                // On failure only the message is logged and the loading bar hidden; the list keeps
                // the adapter it already had, which is none on the first load.
                override fun failure(error: RetrofitError?) {
                    Log.d(TAG, "error: " + error?.message)
                    val mLoading: ProgressBar? =
                        requireView()!!.findViewById<ProgressBar>(R.id.mloading)
                    mLoading?.visibility = View.GONE
                }
            })


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Called by the adapter when a row is tapped; the item's paymentMethodId becomes the payment
     * type id of the purchase, so an id of 3 is sent as "3".
     */
    override fun onListFragmentInteraction(item: PaymentMethodItem) {
        buyCredit(item.paymentMethodId.toString())
    }

    companion object {

        val ARG_PACKAGE_ID = "ARG_PACKAGE_ID"

        /**
         * Stores the package id under ARG_PACKAGE_ID so that onCreate can read it back; because it
         * travels in the arguments bundle, it survives the system recreating the fragment.
         */
        @JvmStatic
        fun newInstance(packageId: String) =
            PaymentMethodsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PACKAGE_ID, packageId)
                }
            }
    }
}
